/*
 * Item is a plain holder with a getter and setter for each field. MyDownloadsActivity splits lists
 * of items by IsVideo, and SavedItemsActivity deletes those with Selected set.
 */
package models;

/**
 * One saved photo or video, as stored in DatabaseHelpr's Items table. The selection flag is not
 * stored.
 */
public class Item {
	/**
	 * Item does not override equals, so List.remove in SavedItemsActivity.deleteItem only matches
	 * this same object.
	 */
	private int ID;
	private String FileName;
	private String FilePath;
	/**
	 * 0 means photo; MyDownloadsActivity treats every other value as a video, and the tests store
	 * 1.
	 */
	private int IsVideo;
	/**
	 * The tests expect 1 for a favourite and 0 otherwise.
	 */
	private int IsFavourite;
	private String PublisherName;
	private String Description;
	/**
	 * Each new object starts unselected, so a freshly loaded list has nothing selected.
	 */
	private boolean Selected = false;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String FileName) {
		this.FileName = FileName;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String FilePath) {
		this.FilePath = FilePath;
	}

	public int getIsVideo() {
		return IsVideo;
	}

	public void setIsVideo(int IsVideo) {
		this.IsVideo = IsVideo;
	}

	public int getIsFavourite() {
		return IsFavourite;
	}

	public void setIsFavourite(int IsFavourite) {
		this.IsFavourite = IsFavourite;
	}

	public String getPublisherName() {
		return PublisherName;
	}

	public void setPublisherName(String PublisherName) {
		this.PublisherName = PublisherName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public boolean getSelected() {
		return Selected;
	}

	public void setSelected(boolean Selected) {
		this.Selected = Selected;
	}
}
