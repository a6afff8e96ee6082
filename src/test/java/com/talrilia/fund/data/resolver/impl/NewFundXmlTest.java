package com.talrilia.fund.data.resolver.impl;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFundXmlTest {

	@Test
	public void readsEachFundOfTheNewFundList() {
		// The first fund's code tag is upper case and the second's lower case, so tag names must
		// match regardless of case. The second fund has only two fields and still counts.
		String xml = "<doc><updatetime>2026-12-01</updatetime>"
				+ "<data><CODE>000001</CODE><fundalias>成长</fundalias><issuedate>2026-11-20</issuedate>"
				+ "<enddate>2026-12-20</enddate><investtype>股票型</investtype><managername>张三</managername></data>"
				+ "<data><code>000002</code><fundalias>稳健</fundalias></data></doc>";
		NewFundXml parser = new NewFundXml(null, null, null);
		ArrayList<EntityData> funds = parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, funds.size());
		assertEquals("000001", funds.get(0).getCode());
		assertEquals("成长", funds.get(0).getFundalias());
		assertEquals("张三", funds.get(0).getManagername());
		assertEquals("000002", funds.get(1).getCode());
		// updatetime lies outside every data element and sets the parser's time.
		assertEquals("2026-12-01", parser.time);
	}
}
