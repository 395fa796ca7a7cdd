package com.bratevel.shoutulib.bean.odata;

/**
 * Category node whose Level string doubles as the item type.
 */
public class YunTu_Type extends ODataBaseTypeBean {

	/**
	 * Public fields mirror the category record; the getters and setters below only read and write
	 * them.
	 */
	public String Ancestors;
	public String Booksum;
	public String Choice;
	public String Classtypeid;
	public String Cover;
	public String Havechildren;
	public String Havechildrenstatus;
	public String Icon;
	public String Level;
	public String Name;
	public String Parentid;
	public String Parentname;
	public String Usestatus;

	/**
	 * @return the ancestors
	 */
	public String getAncestors() {
		return Ancestors;
	}

	/**
	 * @param ancestors
	 *            the ancestors to set
	 */
	public void setAncestors(String ancestors) {
		Ancestors = ancestors;
	}

	/**
	 * @return the booksum
	 */
	public String getBooksum() {
		return Booksum;
	}

	/**
	 * @param booksum
	 *            the booksum to set
	 */
	public void setBooksum(String booksum) {
		Booksum = booksum;
	}

	/**
	 * @return the choice
	 */
	public String getChoice() {
		return Choice;
	}

	/**
	 * @param choice
	 *            the choice to set
	 */
	public void setChoice(String choice) {
		Choice = choice;
	}

	/**
	 * @return the classtypeid
	 */
	public String getClasstypeid() {
		return Classtypeid;
	}

	/**
	 * @param classtypeid
	 *            the classtypeid to set
	 */
	public void setClasstypeid(String classtypeid) {
		Classtypeid = classtypeid;
	}

	/**
	 * @return the cover
	 */
	public String getCover() {
		return Cover;
	}

	/**
	 * @param cover
	 *            the cover to set
	 */
	public void setCover(String cover) {
		Cover = cover;
	}

	/**
	 * @return the havechildren
	 */
	public String getHavechildren() {
		return Havechildren;
	}

	/**
	 * @param havechildren
	 *            the havechildren to set
	 */
	public void setHavechildren(String havechildren) {
		Havechildren = havechildren;
	}

	/**
	 * @return the havechildrenstatus
	 */
	public String getHavechildrenstatus() {
		return Havechildrenstatus;
	}

	/**
	 * @param havechildrenstatus
	 *            the havechildrenstatus to set
	 */
	public void setHavechildrenstatus(String havechildrenstatus) {
		Havechildrenstatus = havechildrenstatus;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return Icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		Icon = icon;
	}

	/**
	 * @return the level
	 */
	public String getLevel() {
		return Level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level) {
		Level = level;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the parentid
	 */
	public String getParentid() {
		return Parentid;
	}

	/**
	 * @param parentid
	 *            the parentid to set
	 */
	public void setParentid(String parentid) {
		Parentid = parentid;
	}

	/**
	 * @return the parentname
	 */
	public String getParentname() {
		return Parentname;
	}

	/**
	 * @param parentname
	 *            the parentname to set
	 */
	public void setParentname(String parentname) {
		Parentname = parentname;
	}

	/**
	 * @return the usestatus
	 */
	public String getUsestatus() {
		return Usestatus;
	}

	/**
	 * @param usestatus
	 *            the usestatus to set
	 */
	public void setUsestatus(String usestatus) {
		Usestatus = usestatus;
	}

	/**
	 * Level must hold a decimal integer; null, empty or non-numeric text throws
	 * NumberFormatException. For example, "2" gives item type 2.
	 */
	@Override
	public int getItemType() {
		return Integer.parseInt(Level);
	}

	/**
	 * The category's display name is its Name field.
	 */
	@Override
	public String getLevelName() {
		return Name;
	}

}
