/*
 * Opens the ratings tab through the app's own screens, with the stub backend serving the data, and
 * checks the six categories, column sorting, paging and the tap on a row. openRatings is the entry
 * point that every test uses, and the helpers build on the activity it returns. category clicks a
 * category button and gives back the codes it loaded. codes and column read values from the
 * activity's mlistData, and assertFalling checks the order of those values.
 */
package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.adapter.ClosedGradeAdapter;
import com.talrilia.fund.adapter.CommonGradeAdapter;
import com.talrilia.fund.data.resolver.impl.GradeDataContext;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

/**
 * The ratings tab (FundGradeActivity) opened from the main screen's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class FundGradeTest {

	@Before
	public void setUp() {
		// Runs before each test, so every screen opened afterwards loads its ratings from the stub
		// backend.
		StubBackend.start();
	}

	static FundGradeActivity openRatings() {
		LatestNetTest.openMain().findViewById(R.id.btcom).performClick();
		FundGradeActivity grade = AppDriver.follow(FundGradeActivity.class, 5000);
		// Returns only once the first category's rows are in mlistData, so callers can read rows
		// and list children straight away.
		AppDriver.waitFor(() -> !grade.mlistData.isEmpty(), 15000);
		return grade;
	}

	private static List<String> codes(List<GradeDataContext> rows) {
		List<String> codes = new ArrayList<String>();
		for (GradeDataContext g : rows) {
			codes.add(g.getCode());
		}
		return codes;
	}

	/**
	 * The codes are sorted so that a category is checked by which funds it holds, not by their
	 * rating order. For example, jjpzBtn must give exactly 000021, 000032 and 161005.
	 */
	private static List<String> category(FundGradeActivity grade, int button) {
		grade.findViewById(button).performClick();
		AppDriver.waitFor(() -> !grade.mlistData.isEmpty(), 10000);
		List<String> codes = codes(grade.mlistData);
		Collections.sort(codes);
		return codes;
	}

	/**
	 * unitValue picks the unit net value column, otherwise this year's return. The "%" is dropped
	 * before parsing, so "12.5%" becomes 12.5.
	 */
	private static List<Double> column(List<GradeDataContext> rows, boolean unitValue) {
		List<Double> values = new ArrayList<Double>();
		for (GradeDataContext g : rows) {
			values.add(Double.valueOf((unitValue ? g.getUnitnetvalue() : g.getTotalreturnthisyear()).replace("%", "")));
		}
		return values;
	}

	/**
	 * Neighbours that are equal pass, so ties in a column are allowed. A list with zero or one
	 * value passes without any check.
	 */
	private static void assertFalling(List<Double> values) {
		for (int i = 1; i < values.size(); i++) {
			assertTrue(values.toString(), values.get(i - 1) >= values.get(i));
		}
	}

	@Test
	public void ratingsInSixCategoriesWithClosedFundsInTheirOwnColumns() {
		FundGradeActivity grade = openRatings();

		// 股票型 first, by 3-year rating, most stars first; each row can be bought or invested in monthly
		assertEquals(5, grade.DataCount);
		// With 5 funds, a single page holds them all.
		assertEquals(1, grade.pageCount);
		assertEquals("★★★★★", grade.mlistData.get(0).getRank3y());
		for (int i = 1; i < grade.mlistData.size(); i++) {
			// Star strings are compared by length, so a row never has more stars than the row
			// above it.
			assertTrue(grade.mlistData.get(i - 1).getRank3y().length() >= grade.mlistData.get(i).getRank3y().length());
		}
		ListView list = LatestNetTest.listIn(grade.findViewById(R.id.myfundlist));
		assertTrue(list.getAdapter() instanceof CommonGradeAdapter);
		assertEquals("三年评级", ((TextView) grade.findViewById(R.id.rank3yBtn)).getText().toString());
		View row = list.getChildAt(0);
		assertEquals(grade.mlistData.get(0).getName(), ((TextView) row.findViewById(R.id.fundnameTV)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.bt_Buy).getVisibility());

		assertEquals(Arrays.asList("000021", "000032", "161005"), category(grade, R.id.jjpzBtn));
		assertEquals(Arrays.asList("002001", "163402"), category(grade, R.id.bzhhBtn));
		assertEquals(Arrays.asList("110017", "161010"), category(grade, R.id.jjzqBtn));

		// closed funds: this year's return and the discount instead of ratings, no trading entries
		assertEquals(Arrays.asList("184688", "500001", "505888"), category(grade, R.id.fbBtn));
		list = LatestNetTest.listIn(grade.findViewById(R.id.myfundlist));
		assertTrue(list.getAdapter() instanceof ClosedGradeAdapter);
		assertFalling(column(grade.mlistData, false));
		assertEquals("折价率", ((TextView) grade.findViewById(R.id.premiumrateBtn)).getText().toString());
		assertEquals(View.VISIBLE, grade.findViewById(R.id.arrowTotalreturnthisyear).getVisibility());
		GradeDataContext first = grade.mlistData.get(0);
		assertTrue(first.getPremiumrate().endsWith("%"));
		row = list.getChildAt(0);
		assertEquals(first.getPremiumrate(), ((TextView) row.findViewById(R.id.premiumrateTV)).getText().toString());
		// Rows of the closed-fund adapter have no buy button at all, so the lookup finds nothing.
		assertNull(row.findViewById(R.id.bt_Buy));

		// 普通债券 has two pages (32 funds, the rated-only ones of ratedfunds.xml unstarred, so last)
		assertEquals(Arrays.asList("000015", "000033", "519001"), category(grade, R.id.ptzqBtn).subList(0, 3));
		assertEquals(Arrays.asList("000001", "000011", "000031", "070002", "160505"), category(grade, R.id.stockBtn));
	}

	@Test
	public void aColumnSortsFallingFirstThenRising() {
		FundGradeActivity grade = openRatings();

		// The first click on a column sorts it falling.
		grade.findViewById(R.id.unitnetvalueBtn).performClick();
		AppDriver.waitFor(() -> !grade.mlistData.isEmpty(), 10000);
		List<Double> falling = column(grade.mlistData, true);
		assertFalling(falling);

		// A second click on the same column sorts it rising. Reversing that result must give back
		// the falling list, so both orders hold the same values.
		grade.findViewById(R.id.unitnetvalueBtn).performClick();
		AppDriver.waitFor(() -> !grade.mlistData.isEmpty(), 10000);
		List<Double> rising = column(grade.mlistData, true);
		Collections.reverse(rising);
		assertEquals(falling, rising);
		assertEquals(View.VISIBLE, grade.findViewById(R.id.arrowUnitnetvalue).getVisibility());
		assertEquals(View.INVISIBLE, grade.findViewById(R.id.arrowRank3y).getVisibility());
	}

	@Test
	public void theEndOfPage1LoadsPage2AndARowBelowTheRefreshHeaderOpensItsFund() {
		FundGradeActivity grade = openRatings();
		grade.findViewById(R.id.ptzqBtn).performClick();
		// The total of 32 is known before the list holds more than 30 rows, so the first page
		// stops at 30 and a second page is needed.
		AppDriver.waitFor(() -> grade.DataCount == 32 && grade.mlistData.size() == 30, 10000);
		assertEquals(2, grade.pageCount);
		List<String> firstPage = codes(grade.mlistData);
		ListView list = LatestNetTest.listIn(grade.findViewById(R.id.myfundlist));
		assertEquals(1, list.getHeaderViewsCount());

		// Scrolling to the last row loads page 2. Its 2 rows are added after the first 30, which
		// stay in place.
		list.smoothScrollToPosition(list.getCount() - 1);
		AppDriver.waitFor(() -> grade.mlistData.size() == 32, 10000);
		assertEquals(firstPage, codes(grade.mlistData).subList(0, 30));
		assertEquals(Arrays.asList("519029", "519030"), codes(grade.mlistData).subList(30, 32));

		// list position 2 is the second fund: the refresh header comes first
		list.setSelection(0);
		AppDriver.waitFor(() -> list.getFirstVisiblePosition() <= 1, 5000);
		GradeDataContext second = grade.mlistData.get(1);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// The list has one refresh header at position 0, so position 2 is mlistData index 1.
		// Subtracting the first visible position turns the list position into a child index.
		list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, 2);
		Intent single = LatestNetTest.nextStarted(10000);
		assertEquals(SingleActivity.class.getName(), single.getComponent().getClassName());
		// The intent carries the fund's index in mlistData and all 32 loaded funds, not only the
		// rows of the current page.
		assertEquals(1, single.getIntExtra("curFundIndex", -1));
		ArrayList<String> all = single.getStringArrayListExtra("allFund");
		assertEquals(32, all.size());
		assertEquals("1," + second.getCode() + "," + second.getName(), all.get(1));
	}
}
