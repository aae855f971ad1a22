/*
 * Mutable model of one filter choice. The deprecated constructor fills a list-style option with
 * its group id, group name, group image and seo filter id. The other constructor builds a range
 * option with min and max bounds, stores its value argument as optionId and leaves value empty.
 * FilterSectionAdapter counts an option as active when CategoryActivity.filterMap contains its
 * optionId.
 */
package app.filter;

public final class FilterOption {
	public int max;

	public String optionId;

	public String name;

	public String value;

	public String groupId, groupName, optionGroupImage, seofilterId, dynamicId;

	public boolean active;

	public String filterImage;
	/**
	 * min and max are set only by the range constructor; otherwise they stay 0.
	 */
	public int min;

	@Deprecated
	public FilterOption(String name, String optionID, String value,
						String groupID, String groupName,
						String optionImage, String filterImage,
						String seoFilterID) {
		this.name = name;
		this.optionId = optionID;
		this.value = value;
		this.filterImage = filterImage;
		this.seofilterId = seoFilterID;

		setGroup_id(groupID);
		setGroup_name(groupName);
		setOption_grp_img(optionImage);
	}

	public void setDynamicID(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setFilterImage(String filterImage) {
		this.filterImage = filterImage;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOption_id(String optionId) {
		this.optionId = optionId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setGroup_id(String groupId) {
		this.groupId = groupId;
	}

	public void setGroup_name(String groupName) {
		this.groupName = groupName;
	}

	public void setOption_grp_img(String optionGroupImage) {
		this.optionGroupImage = optionGroupImage;
	}

	public void setSeofilterId(String seofilterId) {
		this.seofilterId = seofilterId;
	}

	public void setTotal(String total) {
	}

	public FilterOption(int min,
						int max,
						String name,
						String value,
						String filterImage) {
		this.name = name;
		// optionId takes the value argument here, so range options are keyed by that value.
		this.optionId = value;
		this.value = "";
		this.min = min;
		this.max = max;

		setFilterImage(filterImage);
	}
}
