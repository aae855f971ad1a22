/*
 * Names the eight address fields, such as country, city and email.
 */
package app.address;

public enum AddressField {
	COUNTRY,
	CITY,
	PHONE,
	EMAIL,
	NAME,
	STATE,
	ZIP,
	ADDRESS;
}
