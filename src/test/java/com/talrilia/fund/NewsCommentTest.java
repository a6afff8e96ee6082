package com.talrilia.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.testing.AppDriver;
import com.talrilia.fund.testing.StubBackend;

import fundserver.FundServer;

/**
 * NewsCommentComplexActivity as an article's comment entry opens it after signing in: hot and newest comments,
 * paging, posting, replying and praising.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {

	/**
	 * Each test starts the stub backend before the app is set up as installed.
	 */
	@Before
	public void setUp() throws Exception {
		StubBackend.start();
		NewsTest.installed();
	}

	/** The article of that row of 今日要闻, its comment entry tapped and demo signed in on the way. */
	private static NewsCommentComplexActivity openComments(int row) throws Exception {
		News news = NewsTest.openNewsTab().get();
		ListView list = (ListView) news.findViewById(R.id.listfundnews);
		list.performItemClick(NewsTest.row(list, row), row, row);
		NewsDetailActivity detail = NewsTest.next(NewsDetailActivity.class).get();
		// The comment entry hands on the article's id, title and url, so the article has to be
		// loaded before it is tapped.
		AppDriver.waitFor(() -> detail.newsDataContext != null, 10000);
		detail.findViewById(R.id.commentBtn).performClick();
		NewsTest.signIn(NewsTest.next(LoginActivity.class).get());
		NewsCommentComplexActivity comments = NewsTest.next(NewsCommentComplexActivity.class).get();
		// Even an article without comments gets title and placeholder rows, so a loaded list is
		// never empty.
		AppDriver.waitFor(() -> !comments.commentData.isEmpty(), 10000);
		return comments;
	}

	private static View row(NewsCommentComplexActivity comments, int position) {
		ListView list = (ListView) comments.findViewById(R.id.commentListView);
		// A null convertView builds a fresh row from the current data; a row built this way does
		// not change later, so fetch it again after any change.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns -1 when the content is not listed. Callers wait on > 0 because index 0 is always a
	 * title row.
	 */
	private static int indexOf(NewsCommentComplexActivity comments, String content) {
		for (int i = 0; i < comments.commentData.size(); i++) {
			if (content.equals(comments.commentData.get(i).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first stored comment with that exact content, or null, so the texts used in one
	 * article must differ.
	 */
	private static Map<String, String> stored(String articleId, String content) {
		for (Map<String, String> c : FundServer.comments(articleId)) {
			if (content.equals(c.get("content"))) {
				return c;
			}
		}
		return null;
	}

	private static void send(NewsCommentComplexActivity comments, String text) {
		((EditText) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send).performClick();
	}

	@Test
	public void hotAndNewestCommentsPageOn() throws Exception {
		// 1503200104 has 25 comments, three of them praised
		NewsCommentComplexActivity comments = openComments(5);
		List<CommentCotentEntity> data = comments.commentData;
		ListView list = (ListView) comments.findViewById(R.id.commentListView);

		// A title row, the three praised comments, a second title row and a first page of 20
		// newest: 1 + 3 + 1 + 20 = 25 rows.
		assertEquals(1 + 3 + 1 + 20, data.size());
		assertEquals("热门评论", text(row(comments, 0), R.id.CommentTitleTip));
		View hot = row(comments, 1);
		assertEquals("短期波动不必太在意。", text(hot, R.id.commentCotentValue));
		assertEquals("9", text(hot, R.id.praiseNum));
		assertEquals("最新评论", text(row(comments, 4), R.id.CommentTitleTip));
		assertEquals("稳健为主。", text(row(comments, 5), R.id.commentCotentValue));

		// the footer asks for the next page, which is appended; then no more is left
		assertEquals(1, list.getFooterViewsCount());
		// The last adapter position is the footer, because ListView's wrapping adapter counts
		// footers in getCount.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppDriver.waitFor(() -> data.size() == 27, 10000);
		assertEquals("两会期间关注改革红利。", data.get(26).getContent());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void postCommentReplyAndPraise() throws Exception {
		// 1503200105 has no comment yet
		NewsCommentComplexActivity comments = openComments(6);
		// With no comments the rows are: 0 hot title, 1 hot placeholder, 2 newest title, 3 newest
		// placeholder.
		assertEquals("暂无热门评论", text(row(comments, 1), R.id.noCommentButton));
		View sofa = row(comments, 3);
		assertEquals("暂无评论，快来抢沙发吧", text(sofa, R.id.noCommentButton));
		sofa.findViewById(R.id.noCommentButton).performClick();
		assertEquals(View.VISIBLE, comments.comment_layout.getVisibility());

		// a comment is stored for demo and listed as the newest
		send(comments, "看好这只基金，继续定投");
		AppDriver.waitFor(() -> indexOf(comments, "看好这只基金，继续定投") > 0, 10000);
		Map<String, String> comment = stored("1503200105", "看好这只基金，继续定投");
		assertEquals("demo", comment.get("username"));
		assertEquals("0", comment.get("parentid"));

		// a reply to it names the comment it answers
		row(comments, indexOf(comments, "看好这只基金，继续定投")).findViewById(R.id.replyLinear).performClick();
		send(comments, "同意");
		AppDriver.waitFor(() -> indexOf(comments, "同意") > 0, 10000);
		assertEquals(comment.get("id"), stored("1503200105", "同意").get("parentid"));
		View reply = row(comments, indexOf(comments, "同意"));
		assertEquals("回复 demo：", text(reply, R.id.replyTip));

		// the comment box opened again after the reply posts a new comment, not a second reply
		comments.reply_btn.performClick();
		send(comments, "再评一条");
		AppDriver.waitFor(() -> stored("1503200105", "再评一条") != null, 10000);
		assertEquals("0", stored("1503200105", "再评一条").get("parentid"));

		// praising counts at once and on the server
		reply.findViewById(R.id.praiseLinear).performClick();
		// The row fetched before the tap still shows the old texts.
		reply = row(comments, indexOf(comments, "同意"));
		assertEquals("已赞", text(reply, R.id.praise));
		assertEquals("1", text(reply, R.id.praiseNum));
		// The row shows the praise at once, while the server count catches up later.
		AppDriver.waitFor(() -> "1".equals(stored("1503200105", "同意").get("praisecount")), 10000);
	}

	@Test
	public void emptyTooLongAndLinkedCommentsAreNotListed() throws Exception {
		// 1503200103 has no comment yet
		NewsCommentComplexActivity comments = openComments(4);
		// Counts every stored comment, hidden ones included. The empty send must add nothing,
		// which the before + 1 check below proves.
		int before = FundServer.comments("1503200103").size();

		// an empty box sends nothing
		send(comments, "");
		// more than 500 characters is refused
		StringBuilder longText = new StringBuilder();
		// 501 characters is one over the 500 limit.
		for (int i = 0; i < 501; i++) {
			longText.append('长');
		}
		send(comments, longText.toString());
		assertEquals("超过字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals("超过字数限制", ((TextView) comments.findViewById(R.id.words)).getText().toString());

		// a comment with a link waits for review: it is stored hidden and the list stays as it was
		send(comments, "详情见 http://fund.example/abc");
		AppDriver.waitFor(() -> stored("1503200103", "详情见 http://fund.example/abc") != null, 10000);
		assertEquals("0", stored("1503200103", "详情见 http://fund.example/abc").get("isshow"));
		// The list is checked only after dialog 0 has closed, once the request is done.
		AppDriver.waitFor(() -> shadowOf(comments).getDialogById(0) == null, 10000);
		assertEquals(-1, indexOf(comments, "详情见 http://fund.example/abc"));
		assertEquals(before + 1, FundServer.comments("1503200103").size());
		// Row 3 stays at classification 5, as for an article with no visible comment.
		assertTrue(comments.commentData.get(3).getComment_Classification() == 5);
	}
}
