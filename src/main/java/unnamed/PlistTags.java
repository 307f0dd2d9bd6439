/*
 * Element names of the XML property-list format, shared as constants so plist readers and writers
 * use the same tag strings.
 */
package unnamed;

public class PlistTags {
	public static final String	PLIST	= "plist";

	public static final String	ARRAY	= "array";

	public static final String	DATA	= "data";

	public static final String	DICT	= "dict";

	public static final String	TRUE	= "true";

	public static final String	FALSE	= "false";

	public static final String	DATE	= "date";

	public static final String	STRING	= "string";

	public static final String	INTEGER	= "integer";

	public static final String	REAL	= "real";

	public static final String	KEY		= "key";



}
