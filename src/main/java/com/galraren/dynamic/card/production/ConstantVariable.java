/*
 * Shared constants: the status strings stored in the host table and matched by the host queries, a
 * fixed message, and small enums for protocols, message modes, popup presets, file kinds and file
 * triggers. Enums that carry a label expose it through an accessor.
 */
package com.galraren.dynamic.card.production;

public interface ConstantVariable {

	/**
	 * Matched against the useStatus column by the host queries. IN_ACTIVE below is matched against
	 * the status column.
	 */
	String IN_USE = "启用";
	String UN_USE = "未启用";

	String IN_ACTIVE = "激活";
	String UN_ACTIVE = "未激活";

	String VERTICAL_LINE = "|";

	String UNKNOW_REASON = "原因未知，请联系管理员";

	enum ProtocolType {
		http
		, udp
		, tcp
		, sip;

		public static ProtocolType[] type() {
			return ProtocolType.values();
		}
	}

	enum MsgType {
		auto("自动")
		, hand("手动")
		, cscreen("手动[清屏]");

		private String type;

		MsgType(String type){
			this.type = type;
		}

		public String type(){
			return type;
		}
	}

	enum PopupSize {

		/**
		 * Each preset bundles the width, height and stylesheet path that the CardUtil popup
		 * methods pass to the modals.
		 */
		medium(600, 250, "webfont/ui/style/black/default_alert_style.css")
		, mediumConfirm(600, 250, "webfont/ui/style/black/default_title_style.css")
		, mediumShow(800, 800, "webfont/ui/style/black/default_alert_style.css")
		;

		private Integer width;
		private Integer height;
		private String style;

		PopupSize(Integer width, Integer height, String style) {
			this.width = width;
			this.height = height;
			this.style = style;
		}

		public Integer width() {
			return width;
		}

		public Integer height() {
			return height;
		}

		public String style() {
			return style;
		}
	}


	enum FileType {
		file("文件")
		, directory("目录")
		, suffix("文件后缀");

		private String fileType;

		FileType(String name) {
			fileType = name;
		}

		public String fileType(){
			return fileType;
		}

		/**
		 * Returns the file or directory label when given that same label. Any other value,
		 * including null, yields the suffix label.
		 */
		public static String fileType(String type) {
			if("文件".equals(type)){
				return file.fileType();
			}else if("目录".equals(type)){
				return directory.fileType();
			}else{
				return suffix.fileType();
			}
		}
	}

	enum FileTrigger {
		create
		, change
		, noAction
		, create_change;
	}
}
