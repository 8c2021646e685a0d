/*
 * Mutable bean holding one display area's position, size, timing, style, font and host address.
 * Every field is null until set, and the class adds no logic of its own.
 */
package com.galraren.dynamic.card.production;

/**
 * One display area of a card, a row of the cardareas table.
 */
public class CardAreas extends SuperObject {

	private Integer id;
	private Integer areaId;
	/**
	 * The accessors are named getxAxisPoint and setxAxisPoint, with a lower-case x, because
	 * JavaBeans introspection maps them to the property xAxisPoint; getXAxisPoint would instead
	 * map to XAxisPoint.
	 */
	private Integer xAxisPoint;
	/**
	 * The same naming rule applies to getyAxisPoint and setyAxisPoint.
	 */
	private Integer yAxisPoint;
	private Integer width;
	private Integer height;
	private Integer keepTime;
	private Integer speed;
	private Integer showStyle;
	private Integer fontSize;
	/**
	 * The colour is stored as an Integer, and nothing here fixes how it is encoded.
	 */
	private Integer color;
	/**
	 * The host address is kept as text and is not checked here.
	 */
	private String hostIp;
	private String fontFamily;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getxAxisPoint() {
		return xAxisPoint;
	}

	public void setxAxisPoint(Integer xAxisPoint) {
		this.xAxisPoint = xAxisPoint;
	}

	public Integer getyAxisPoint() {
		return yAxisPoint;
	}

	public void setyAxisPoint(Integer yAxisPoint) {
		this.yAxisPoint = yAxisPoint;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getKeepTime() {
		return keepTime;
	}

	public void setKeepTime(Integer keepTime) {
		this.keepTime = keepTime;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(Integer showStyle) {
		this.showStyle = showStyle;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
}
