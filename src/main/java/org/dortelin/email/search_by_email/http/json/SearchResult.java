/*
 * Holds one search result and can rewrite its email as a variant of the email kept in SearchState.
 * setEmailVariant chooses between the original and a variant by style. buildEmailVariant forms the
 * changed local part from number and style.
 */
package org.dortelin.email.search_by_email.http.json;

import org.dortelin.email.search_by_email.data.SearchState;

public class SearchResult {
	private int id;
	private String name;
	private String phone;
	private String email;
	private String address;

	public SearchResult() {

	}

	public SearchResult(int id, String address, String phone) {
		this.id = id;
		this.address = address;
		this.phone = phone;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmailVariant(int style, int number, int option) {
		String originalEmail = SearchState.getEmail();
		// Throws StringIndexOutOfBoundsException when the stored email has no '@', because
		// lastIndexOf then returns -1.
		String prefix = originalEmail.substring(0,
				originalEmail.lastIndexOf("@"));

		if (style > 0) {
			// Only the local part before the '@' is varied
			setEmail(buildEmailVariant(prefix, number, style, option)
					+ originalEmail.substring(prefix.length()));
		} else {
			setEmail(originalEmail);
		}
	}

	private String buildEmailVariant(String prefix, int number, int style,
			int option) {
		// Example with local part "abc" and style 2: number 0 gives "abc.2", 1 gives "abc_2", 2
		// gives "abc2", 3 gives "abc.2.work", and any other number gives "abc_2.work".
		return number == 0 ? 
				prefix + "." + String.valueOf(style) 
				: number == 1 ? 
						prefix + "_" + String.valueOf(style)
				: number == 2 ? 
						prefix + String.valueOf(style)
				: number == 3 ? 
						prefix + "." + String.valueOf(style) + ".work"
				: prefix + "_" + String.valueOf(style) + ".work";
	}
}
