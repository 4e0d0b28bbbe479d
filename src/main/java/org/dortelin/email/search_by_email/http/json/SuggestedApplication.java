/*
 * Data holder for one suggested application, with title, description, image link and app link
 * strings. SuggestedAppAdapter shows the title and description and loads the thumbnail from
 * imageLink.
 */
package org.dortelin.email.search_by_email.http.json;

public class SuggestedApplication {

	private String title;

	private String description;

	private String imageLink;

	private String appLink;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}
}
