/*
 * Holds the status block of an XML API reply and the record parsed from its data block.
 * ResultHandler feeds SetProperty for every closed element, together with the path of open
 * elements. Status fields are set here, and data fields are passed on to the record.
 */
package com.talrilia.fund.talrilia;

public class ApiResult<T extends ApiRecord> {
	private boolean _IsSuccess=false;
	private boolean _HasRecord=false;
	private String _StatusCode;
	private int _RecordCount;
	private T _Data;
	
	public ApiResult(){
		_StatusCode="";
		_RecordCount=0;
		_Data=null;
	}
	
	public ApiResult(T data){
		_StatusCode="";
		_RecordCount=0;
		setData(data);
	}
	
	/**
	 * If newInstance throws, the exception is ignored and the data stays null.
	 */
	public ApiResult(Class<T> t){
		_StatusCode="";
		_RecordCount=0;
		try{
			setData(t.newInstance());
		}catch (Exception ex) {
		}
	}
	public void setIsSuccess(boolean value) {
		this._IsSuccess = value;
	}
	public boolean getIsSuccess() {
		return _IsSuccess;
	}
	public void setHasRecord(boolean value) {
		this._HasRecord = value;
	}
	public boolean getHasRecord() {
		return _HasRecord;
	}
	public void setStatusCode(String value) {
		this._StatusCode = value;
	}
	public String getStatusCode() {
		return _StatusCode;
	}
	public void setRecordCount(int value) {
		this._RecordCount = value;
	}
	public int getRecordCount() {
		return _RecordCount;
	}
	public void setData(T  _Data) {
		this._Data = _Data;
	}
	public T getData() {
		return _Data;
	}
	
	public void SetProperty(String propertyName,Object propertyValue,String xPath) {
		// The path ends with the element's own name, for example "result\status\is_success\" for
		// is_success inside status, so the status branch matches it.
		if(xPath.indexOf("result\\status\\")>-1){
			if(propertyName.equals("is_success")){
				// Only the exact text "1" counts as true, so "true" or " 1" gives false.
				setIsSuccess(((String)propertyValue).equals("1"));
			}else if(propertyName.equals("has_record")){
				setHasRecord(((String)propertyValue).equals("1"));
			}else if(propertyName.equals("status_code")){
				setStatusCode((String)propertyValue);
			}else if(propertyName.equals("record_count")){
				// Non-numeric text throws NumberFormatException, which reaches the code that
				// called parse.
				setRecordCount(Integer.parseInt((String)propertyValue));
			}
		}else if(xPath.indexOf("result\\data\\")>-1)
		{
			// Requires a non-null record to forward data properties to.
			_Data.SetProperty(propertyName,propertyValue,xPath);
		}
	}
}
