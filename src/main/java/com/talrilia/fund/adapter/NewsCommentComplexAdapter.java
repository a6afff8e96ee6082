/*
 * Shows hot and new comments in one list, where section heads and "no comment" placeholders are
 * entries of the same list told apart by their comment classification. Every row uses one layout;
 * getView hides all its parts, then shows the title bar, the placeholder button or the comment
 * body according to the classification. Comment rows carry their comment in the tags of the praise
 * and reply areas, and three shared listeners read those tags at tap time to call the activity.
 * Praising updates the entry in place and redraws the list without waiting for the server.
 */
package com.talrilia.fund.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.fund.NewsCommentComplexActivity;
import com.talrilia.fund.R;
import com.talrilia.fund.com.CommonUtils;
import com.talrilia.fund.data.resolver.impl.CommentCotentEntity;
import com.talrilia.fund.util.Utility;

import java.util.List;

/**
 * 新闻评论列表（热门和最新合在一个列表里）。Each entry's comment classification picks its row:
 * 2 = 热门评论 header, 3 = 最新评论 header, 4 = no hot comment, 5 = no new comment, and 0 or 1 a
 * comment with reply and praise.
 */
public class NewsCommentComplexAdapter extends BaseAdapter {

	/**
	 * Values from getComment_Classification; any value not listed here, such as 0 or 1, is drawn
	 * as a comment.
	 */
	private static final int CLASSIFICATION_HOT_TITLE = 2;
	private static final int CLASSIFICATION_NEW_TITLE = 3;
	private static final int CLASSIFICATION_NO_HOT = 4;
	private static final int CLASSIFICATION_NO_NEW = 5;

	private NewsCommentComplexActivity activity;
	private LayoutInflater mInflater;
	/**
	 * Searched by the avatar callback to find the row whose tag still holds a given url.
	 */
	private ListView listView;
	/**
	 * The caller's list itself, not a copy: the activity rebuilds it and then calls
	 * notifyDataSetChanged.
	 */
	private List<CommentCotentEntity> commentList;

	private BasicImageLoader imageLoader = new BasicImageLoader();

	class ViewHolder {
		View CommentTitleLinear;
		TextView CommentTitleTip;
		TextView noCommentButton;
		View cotentLinear;
		ImageView avanta;
		TextView userName;
		TextView commentTime;
		TextView replyTip;
		TextView commentCotentValue;
		View praiseLinear;
		TextView praise;
		TextView praiseNum;
		View replyLinear;
		View grayDevider;
	}

	public NewsCommentComplexAdapter(NewsCommentComplexActivity context,
			List<CommentCotentEntity> it, ListView lv) {
		activity = context;
		mInflater = LayoutInflater.from(context);
		commentList = it;
		listView = lv;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only comments react to a tap; they reply through their own reply button.
	 */
	@Override
	public boolean isEnabled(int position) {
		// Returns false for every position, so the ListView's own item clicks never fire; taps
		// reach only the buttons inside rows through their listeners.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_comment_list_item_complex, parent, false);
			holder = new ViewHolder();
			holder.CommentTitleLinear = convertView.findViewById(R.id.CommentTitleLinear);
			holder.CommentTitleTip = (TextView) convertView.findViewById(R.id.CommentTitleTip);
			holder.noCommentButton = (TextView) convertView.findViewById(R.id.noCommentButton);
			holder.cotentLinear = convertView.findViewById(R.id.cotentLinear);
			holder.avanta = (ImageView) convertView.findViewById(R.id.avanta);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
			holder.replyTip = (TextView) convertView.findViewById(R.id.replyTip);
			holder.commentCotentValue = (TextView) convertView.findViewById(R.id.commentCotentValue);
			holder.praiseLinear = convertView.findViewById(R.id.praiseLinear);
			holder.praise = (TextView) convertView.findViewById(R.id.praise);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.praiseNum);
			holder.replyLinear = convertView.findViewById(R.id.replyLinear);
			holder.grayDevider = convertView.findViewById(R.id.grayDevider);
			// Listeners are attached once per new row and read the row's current comment from the
			// view tag, so recycling does not need to re-attach them.
			holder.noCommentButton.setOnClickListener(noCommentListener);
			holder.praiseLinear.setOnClickListener(praiseListener);
			holder.replyLinear.setOnClickListener(replyListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentCotentEntity comment = commentList.get(position);
		boolean isNight = Utility.DAYNIGHT_MODE == -1;
		// All optional parts are hidden first so a row recycled from another kind of entry shows
		// only what its classification turns on.
		holder.CommentTitleLinear.setVisibility(View.GONE);
		holder.noCommentButton.setVisibility(View.GONE);
		holder.cotentLinear.setVisibility(View.GONE);
		holder.grayDevider.setVisibility(View.GONE);
		switch (comment.getComment_Classification()) {
		case CLASSIFICATION_HOT_TITLE:
			holder.CommentTitleLinear.setVisibility(View.VISIBLE);
			holder.CommentTitleTip.setText("热门评论");
			break;
		case CLASSIFICATION_NEW_TITLE:
			holder.CommentTitleLinear.setVisibility(View.VISIBLE);
			holder.CommentTitleTip.setText("最新评论");
			break;
		case CLASSIFICATION_NO_HOT:
			holder.noCommentButton.setVisibility(View.VISIBLE);
			holder.noCommentButton.setText("暂无热门评论");
			break;
		case CLASSIFICATION_NO_NEW:
			holder.noCommentButton.setVisibility(View.VISIBLE);
			holder.noCommentButton.setText("暂无评论，快来抢沙发吧");
			break;
		// Covers 0, 1 and any unlisted classification.
		default:
			holder.cotentLinear.setVisibility(View.VISIBLE);
			holder.grayDevider.setVisibility(View.VISIBLE);
			bindComment(holder, comment, isNight);
			break;
		}
		// Set for every row, even where the title bar is hidden, so the colour is right when a
		// recycled row becomes a section head.
		holder.CommentTitleTip.setTextColor(isNight ? 0xff999999 : 0xff333333);
		return convertView;
	}

	private void bindComment(ViewHolder holder, CommentCotentEntity comment, boolean isNight) {
		holder.userName.setText(comment.getUsername());
		holder.userName.setTextColor(isNight ? 0xff5c6f90 : 0xff4f658e);
		// poststr is the server's display form of the time; posttime is used when it is empty.
		holder.commentTime.setText(CommonUtils.isNull(comment.getPoststr()) ? comment.getPosttime()
				: comment.getPoststr());
		if (CommonUtils.isNull(comment.getParentusername())) {
			holder.replyTip.setVisibility(View.GONE);
		} else {
			holder.replyTip.setVisibility(View.VISIBLE);
			holder.replyTip.setText("回复 " + comment.getParentusername() + "：");
		}
		holder.commentCotentValue.setText(comment.getContent());
		holder.commentCotentValue.setTextColor(isNight ? 0xff999999 : 0xff333333);
		// A praised comment shows its praise in red and takes no second praise.
		boolean praised = comment.getIspraise() == 1;
		holder.praise.setText(praised ? "已赞" : "赞");
		holder.praise.setTextColor(praised ? 0xffcc3333 : 0xff808080);
		holder.praiseNum.setText(String.valueOf(comment.getPraisecount()));
		// Both tags refresh on every bind, keeping the shared listeners pointed at the comment
		// this row now shows.
		holder.praiseLinear.setTag(comment);
		holder.replyLinear.setTag(comment);
		setAvatar(holder.avanta, comment.getLogo());
	}

	/**
	 * The avatar view is tagged with its url, so a picture that arrives after the row was recycled
	 * for another comment is not shown there.
	 */
	private void setAvatar(ImageView imageView, String url) {
		// Placeholder shown until the picture arrives, and kept for comments without an avatar
		// url.
		imageView.setImageResource(R.drawable.logo);
		// Tagged even when empty so the previous comment's url no longer points to this view.
		imageView.setTag(url);
		if (CommonUtils.isNull(url)) {
			return;
		}
		Bitmap bitmap = imageLoader.loadBitmap(url, new BasicImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if (imageDrawable == null || listView == null) {
					return;
				}
				ImageView iv = (ImageView) listView.findViewWithTag(imageUrl);
				if (iv != null) {
					iv.setImageBitmap(imageDrawable);
				}
			}
		});
		// A non-null return is shown at once; otherwise the callback fills the view when the
		// picture arrives.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * "抢沙发": opens the comment box.
	 */
	private View.OnClickListener noCommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.showCommentView(true);
		}
	};

	/**
	 * Sends the praise and counts it at once; the server's answer is not read.
	 */
	private View.OnClickListener praiseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommentCotentEntity comment = (CommentCotentEntity) v.getTag();
			// Untagged views and already-praised comments are ignored, so repeated taps count only
			// once.
			if (comment == null || comment.getIspraise() == 1) {
				return;
			}
			// The comment id is held as a string and parsed to a long here.
			activity.praiseComment(Long.parseLong(comment.getId()));
			// Marks and counts the praise locally: a count of 7 becomes 8, and after the redraw
			// the button reads "已赞" in red.
			comment.setIspraise(1);
			comment.setPraisecount(comment.getPraisecount() + 1);
			notifyDataSetChanged();
		}
	};

	private View.OnClickListener replyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passes the comment tagged on the reply area at bind time.
			activity.replyComment((CommentCotentEntity) v.getTag());
		}
	};
}
