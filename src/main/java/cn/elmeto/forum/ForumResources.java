/*
 * Gives the club's code one place to reach its resource ids: each nested class copies int
 * constants from the generated R under names that either repeat the resource name or drop its
 * zr_forum_ prefix. The capitalised classes hold most entries, while the lowercase id, layout and
 * string classes carry the zrforum_-named resources one-to-one. Nothing is computed; every value
 * equals the R field on its right.
 */
package cn.elmeto.forum;

/**
 * Names of the club's resources, held as constants of the generated R (the club's layouts,
 * ids, strings, colours and drawables live in res/ under zr_forum_* and zrforum_* names).
 */
public final class ForumResources {

	/**
	 * View ids whose field names match the R.id names exactly, apart from the two tab entries at
	 * the end; a view id added to a layout needs a line here before club code can reach it through
	 * this class.
	 */
	public static final class Id {
		public static final int all_replies = R.id.all_replies;
		public static final int author = R.id.author;
		public static final int author_name = R.id.author_name;
		public static final int avatar = R.id.avatar;
		public static final int back = R.id.back;
		public static final int badge = R.id.badge;
		public static final int ban_button = R.id.ban_button;
		public static final int body = R.id.body;
		public static final int bottomBar = R.id.bottomBar;
		public static final int comment_likers = R.id.comment_likers;
		public static final int comment_list = R.id.comment_list;
		public static final int container = R.id.container;
		public static final int contentInput = R.id.contentInput;
		public static final int delete_button = R.id.delete_button;
		public static final int emojiContainer = R.id.emojiContainer;
		public static final int emojiToggle = R.id.emojiToggle;
		public static final int essence_button = R.id.essence_button;
		public static final int essence_tag = R.id.essence_tag;
		public static final int expand_button = R.id.expand_button;
		/**
		 * first_image, second_image, third_image and single_image are four distinct ids, not an
		 * indexed range, so code must name each one.
		 */
		public static final int first_image = R.id.first_image;
		public static final int first_reply = R.id.first_reply;
		public static final int icon = R.id.icon;
		public static final int image_container = R.id.image_container;
		public static final int imageButton = R.id.imageButton;
		public static final int imageGrid = R.id.imageGrid;
		public static final int images_container = R.id.images_container;
		public static final int imageThumb = R.id.imageThumb;
		public static final int last_reply = R.id.last_reply;
		public static final int like_button = R.id.like_button;
		public static final int like_count = R.id.like_count;
		public static final int liker_avatar = R.id.liker_avatar;
		public static final int liker_name = R.id.liker_name;
		public static final int list_view = R.id.list_view;
		public static final int more_replies = R.id.more_replies;
		public static final int new_post_button = R.id.new_post_button;
		public static final int pageContainer = R.id.pageContainer;
		public static final int photoCounter = R.id.photoCounter;
		public static final int photoDelete = R.id.photoDelete;
		public static final int photoImage = R.id.photoImage;
		public static final int photoView = R.id.photoView;
		public static final int post_actions = R.id.post_actions;
		public static final int post_like_text = R.id.post_like_text;
		public static final int post_likers = R.id.post_likers;
		public static final int post_tags = R.id.post_tags;
		public static final int post_time = R.id.post_time;
		public static final int post_title = R.id.post_title;
		public static final int reply_button = R.id.reply_button;
		public static final int reply_container = R.id.reply_container;
		public static final int reply_count = R.id.reply_count;
		public static final int rewardButton = R.id.rewardButton;
		public static final int second_image = R.id.second_image;
		public static final int second_reply = R.id.second_reply;
		public static final int sendButton = R.id.sendButton;
		/**
		 * The sign* ids keep camel-case names from R, unlike the snake_case names above, so a
		 * lookup must spell them with the same case.
		 */
		public static final int signBar = R.id.signBar;
		public static final int signCancel = R.id.signCancel;
		public static final int signConfirm = R.id.signConfirm;
		public static final int signContent = R.id.signContent;
		public static final int signDayCurrent = R.id.signDayCurrent;
		public static final int signDayDone = R.id.signDayDone;
		public static final int signDayIcon = R.id.signDayIcon;
		public static final int signDayText = R.id.signDayText;
		public static final int signFooter = R.id.signFooter;
		public static final int signMessage = R.id.signMessage;
		public static final int single_image = R.id.single_image;
		public static final int spinner = R.id.spinner;
		public static final int statusLabel = R.id.statusLabel;
		public static final int statusText = R.id.statusText;
		public static final int third_image = R.id.third_image;
		public static final int title = R.id.title;
		public static final int titleInput = R.id.titleInput;
		public static final int top_button = R.id.top_button;
		public static final int top_posts_list = R.id.top_posts_list;
		/** The sign page's own tab and its forum tab (zr_forum_id_radio_group). */
		public static final int tab_sign = R.id.zr_forum_id_mine;
		public static final int tab_forum = R.id.zr_forum_id_forum;
	}

	/**
	 * Lowercase twin of Id for the zrforum_-prefixed ids; names here equal the R names, and the
	 * two classes hold different ids, so neither replaces the other.
	 */
	public static final class id {
		public static final int zrforum_comment2_writer = R.id.zrforum_comment2_writer;
		public static final int zrforum_comment_item_ban_btn = R.id.zrforum_comment_item_ban_btn;
		public static final int zrforum_comment_item_content = R.id.zrforum_comment_item_content;
		public static final int zrforum_comment_item_delete_btn = R.id.zrforum_comment_item_delete_btn;
		public static final int zrforum_lv = R.id.zrforum_lv;
	}

	/**
	 * Layouts shorten the zr_forum_ names, e.g. forumHome points at zr_forum_home and zrPhotoView
	 * at zr_forum_photo_view; renaming a layout file means changing only the right-hand side here.
	 */
	public static final class Layouts {
		public static final int forumHome = R.layout.zr_forum_home;
		public static final int list_page = R.layout.zr_forum_list_page;
		public static final int post_item = R.layout.zr_forum_post_item;
		public static final int top_posts_item = R.layout.zr_forum_top_posts_item;
		/**
		 * top_post_item and top_posts_item are different layouts, zr_forum_top_post_item and
		 * zr_forum_top_posts_item, told apart only by the s.
		 */
		public static final int top_post_item = R.layout.zr_forum_top_post_item;
		public static final int comment_fragment = R.layout.zr_forum_comment_fragment;
		public static final int comment_post_header = R.layout.zr_forum_comment_post_header;
		public static final int comment_item = R.layout.zr_forum_comment_item;
		public static final int liker_item = R.layout.zr_forum_liker_item;
		public static final int fragmentPost = R.layout.zr_forum_fragment_post;
		public static final int imageItem = R.layout.zr_forum_image_item;
		public static final int appItem = R.layout.zr_forum_app_item;
		public static final int zrPhotoView = R.layout.zr_forum_photo_view;
		public static final int signInDialog = R.layout.zr_forum_sign_in_dialog;
	}

	/**
	 * The two zrforum_ layouts keep their full names and differ from comment_item above, which
	 * points at zr_forum_comment_item rather than zrforum_comment_item.
	 */
	public static final class layout {
		public static final int zrforum_comment2_layout = R.layout.zrforum_comment2_layout;
		public static final int zrforum_comment_item = R.layout.zrforum_comment_item;
	}

	/**
	 * String ids with the zr_forum_ prefix dropped and some names camel-cased, e.g. hintComment is
	 * zr_forum_hint_comment; the text itself lives in the string resources.
	 */
	public static final class Strings {
		public static final int bonus_confirm = R.string.zr_forum_bonus_confirm;
		public static final int bonus_confirm_with_app = R.string.zr_forum_bonus_confirm_with_app;
		public static final int comment_title = R.string.zr_forum_comment_title;
		public static final int forum_title = R.string.zr_forum_forum_title;
		public static final int hintComment = R.string.zr_forum_hint_comment;
		public static final int hintDefault = R.string.zr_forum_hint_default;
		public static final int hintPost = R.string.zr_forum_hint_post;
		public static final int likers_title = R.string.zr_forum_likers_title;
		public static final int rewardDefault = R.string.zr_forum_reward_default;
		public static final int rewardReady = R.string.zr_forum_reward_ready;
		public static final int signTitle = R.string.zr_forum_sign_title;
		public static final int titleComment = R.string.zr_forum_title_comment;
		public static final int titlePost = R.string.zr_forum_title_post;
		public static final int titleReply = R.string.zr_forum_title_reply;
	}

	/**
	 * Holds the single zrforum_-named string under its full name.
	 */
	public static final class string {
		public static final int zrforum_comment2_title = R.string.zrforum_comment2_title;
	}

	/**
	 * Color and Colors are separate classes: primaryText is only in Color and the like colours
	 * only in Colors, so the class name must match the entry.
	 */
	public static final class Color {
		public static final int primaryText = R.color.zr_forum_primary_text;
	}

	public static final class Colors {
		public static final int like_active = R.color.zr_forum_like_active;
		public static final int like_inactive = R.color.zr_forum_like_inactive;
	}

	/**
	 * Drawable and Drawables likewise split two placeholders: placeholder is zr_forum_placeholder
	 * and image_placeholder is zr_forum_image_placeholder.
	 */
	public static final class Drawable {
		public static final int placeholder = R.drawable.zr_forum_placeholder;
	}

	public static final class Drawables {
		public static final int image_placeholder = R.drawable.zr_forum_image_placeholder;
	}
}
