/*
 * SAX handler that feeds every closed element of an API reply into an ApiResult. It keeps a stack
 * of open element names, used to build a backslash-joined path, and a buffer holding the element's
 * text. On each end tag it passes the name, text and path to ApiResult.SetProperty, then clears
 * the buffer and pops the stack.
 */
package com.talrilia.fund.talrilia;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultHandler<T extends ApiRecord> extends DefaultHandler {
	private ApiResult<T> apiResult;
	/**
	 * Used as a stack: names are pushed in startElement and popped in endElement.
	 */
	private List<String> nodeNameList=new ArrayList<String>();  
	private StringBuffer buf; 
	
	public ResultHandler(ApiResult<T> result) {
		apiResult=result;
		buf = new StringBuffer();
	}
	
    public ApiResult<T> getApiResult(){
      return apiResult;
    }
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The path is built before the pop, so it includes the closing element; for is_success
		// inside status inside result it is "result\status\is_success\".
		apiResult.SetProperty(localName != null && localName.length() > 0 ? localName : qName,buf.toString(),getElementXpath());
		// Cleared after every end tag, so a parent element only receives the text that follows its
		// last child.
		buf.setLength(0);
		if( nodeNameList.size()>0)
		{
			nodeNameList.remove( nodeNameList.size() - 1);
		}
	}
	
	private String getElementXpath(){
		StringBuffer xpath=new StringBuffer();  
        for(int i=0;i<nodeNameList.size();i++)  
        {   
        	xpath.append(nodeNameList.get(i)+"\\");  
        } 
        return xpath.toString();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
        // localName is empty unless the parser is namespace-aware, so the qualified name is used
        // when it is empty.
        nodeNameList.add(localName != null && localName.length() > 0 ? localName : qName);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called several times for one run of text, so each piece is appended.
		buf.append(ch, start, length);
	}
}
