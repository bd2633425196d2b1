/*
 * Holds one message-centre entry about support on a comment, filled by Gson from JSON keys named
 * in the SerializedName annotations. Most members are plain getters and setters. getContent turns
 * the stored text into display text, and getReplyOuterId never returns null. The nested
 * LatestSupportUserInfo carries the avatar, id and nickname of each user listed under
 * latest_support_user_info.
 */
package com.a3733.cwbgamebox.bean;

import android.text.TextUtils;

import cn.luhaoming.libraries.util.StringUtils;

import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.cyan.CyanMagic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgCenterPraiseItem {

	@SerializedName("class_id")
	private int classId;
	@SerializedName("comment_id")
	private String commentId;

	@SerializedName("reply_outer_id")
	private String replyOuterId;
	@SerializedName("source_id")
	private String sourceId;
	@SerializedName("support_count")
	private String supportCount;

	/**
	 * These three fields have no annotation, so Gson fills them from JSON keys spelled exactly
	 * like the field names.
	 */
	private String reply_comment_id;
	private String latest_support_user_id;
	private String latest_support_time;
	@SerializedName("content")
	private String content;
	@SerializedName("image")
	private String image;
	@SerializedName("nickname")
	private String nickname;
	@SerializedName("latest_support_time_str")
	private String latestSupportTimeStr;
	/**
	 * A read flag kept as a raw int from the server; this class does not interpret its values.
	 */
	@SerializedName("is_support_read")
	private int isSupportRead;
	@SerializedName("images")
	private List<String> images;
	@SerializedName("latest_support_user_info")
	private List<LatestSupportUserInfo> latestSupportUserInfo;
	/**
	 * Parsed into the app's BeanGame, so its contents follow that class's own mapping.
	 */
	@SerializedName("game_info")
	private BeanGame gameInfo;

	@SerializedName("support_type")
	private int supportType;

	public int getClassId() {
		return classId;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		// Runs the text through CyanMagic.toDisplayText, then StringUtils.format. The converted
		// text is written back into the field, so each later call converts the output of the
		// previous call, not the raw server text.
		content = CyanMagic.toDisplayText(App.Companion.getInstance(), content).toString();
		return StringUtils.format(content);
	}

	public BeanGame getGameInfo() {
		return gameInfo;
	}

	public String getImage() {
		return image;
	}

	public List<String> getImages() {
		return images;
	}

	public int getIsSupportRead() {
		return isSupportRead;
	}

	public String getLatestSupportTimeStr() {
		return latestSupportTimeStr;
	}

	public List<LatestSupportUserInfo> getLatestSupportUserInfo() {
		return latestSupportUserInfo;
	}

	public String getLatest_support_time() {
		return latest_support_time;
	}

	public String getLatest_support_user_id() {
		return latest_support_user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReplyOuterId() {
		// Null and empty both come back as an empty string, so callers can use the result without
		// a null check.
		if (TextUtils.isEmpty(replyOuterId)) {
			return "";
		}
		return replyOuterId;
	}

	public String getReply_comment_id() {
		return reply_comment_id;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public int getSupportType() {
		return supportType;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGameInfo(BeanGame gameInfo) {
		this.gameInfo = gameInfo;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setIsSupportRead(int isSupportRead) {
		this.isSupportRead = isSupportRead;
	}

	public void setLatestSupportTimeStr(String latestSupportTimeStr) {
		this.latestSupportTimeStr = latestSupportTimeStr;
	}

	public void setLatestSupportUserInfo(List<LatestSupportUserInfo> latestSupportUserInfo) {
		this.latestSupportUserInfo = latestSupportUserInfo;
	}

	public void setLatest_support_time(String latest_support_time) {
		this.latest_support_time = latest_support_time;
	}

	public void setLatest_support_user_id(String latest_support_user_id) {
		this.latest_support_user_id = latest_support_user_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setReplyOuterId(String replyOuterId) {
		this.replyOuterId = replyOuterId;
	}

	public void setReply_comment_id(String reply_comment_id) {
		this.reply_comment_id = reply_comment_id;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}

	public void setSupportType(int supportType) {
		this.supportType = supportType;
	}

	/**
	 * Has no annotations, so avatar, id and nickname are read from JSON keys spelled like the
	 * fields.
	 */
	public static class LatestSupportUserInfo {

		private String avatar;
		private int id;
		private String nickname;

		public String getAvatar() {
			return avatar;
		}

		public int getId() {
			return id;
		}

		public String getNickname() {
			return nickname;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
