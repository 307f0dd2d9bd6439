/*
 * Reads upgrade definitions from an XML resource opened with getLayout, scanning events until the
 * closing upgrades tag. loadUpgrades maps each upgrade's integer code to an UpgradeInfo with
 * resolved title and message strings plus the raw url and action. loadSupportedUpgrades only sorts
 * codes into supported and enabled sets. Both methods close the parser in every case and rethrow
 * XML errors as InflateException.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpgradeParser {
    private static final String TAG_UPGRADE = "upgrade";
    private static final String TAG_UPGRADES = "upgrades";

    private Context context;

    public UpgradeParser(Context c) {
        context = c;
    }

    /**
     * Fills the caller's map, keyed by boxed Integer codes; a repeated code replaces the earlier
     * entry. Elements other than upgrade are skipped, and nesting is not checked.
     */
    public void loadUpgrades(int resource, Map upgrades) throws IOException {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getLayout(resource);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int eventType;
            boolean upgradesFinish = false;
            while (!upgradesFinish) {
                eventType = parser.next();
                switch(eventType){
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals(TAG_UPGRADE)) {
                        // The code attribute is required: when it is missing or non-numeric,
                        // parseInt throws NumberFormatException, which is not caught here.
                        int code = Integer.parseInt(attrs.getAttributeValue(null, "code"));

                        // Title and message must reference string resources; a missing attribute
                        // gives id 0, which getString cannot resolve.
                        int titleResId = attrs.getAttributeResourceValue(null, "title", 0);
                        String title = context.getResources().getString(titleResId);

                        int messageResId = attrs.getAttributeResourceValue(null, "message", 0);
                        String message = context.getResources().getString(messageResId);

                        // url and action stay null when absent.
                        String url = attrs.getAttributeValue(null, "url");
                        String action = attrs.getAttributeValue(null, "action");

                        UpgradeInfo upi = new UpgradeInfo(title, message, url, action);
                        upgrades.put(code, upi);
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    // Only the closing upgrades tag ends the loop; other end tags are ignored.
                    if (name.equals(TAG_UPGRADES)) {
                        upgradesFinish = true;
                    }
                    break;
                }
                default:
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating tree XML", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Adds codes to both caller sets. supported defaults to false and enabled defaults to true.
     * enabled is only read for supported codes, so every code added here to enabledUpgrades is
     * also in supportedUpgrades. E.g. supported="true" with no enabled attribute adds the code to
     * both sets; supported="true" enabled="false" adds it to the first only; no supported
     * attribute adds it to neither.
     */
    public void loadSupportedUpgrades(int resourceId, Set supportedUpgrades, Set enabledUpgrades) throws IOException {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getLayout(resourceId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int eventType;
            boolean upgradesFinish = false;
            while (!upgradesFinish) {
                eventType = parser.next();
                switch(eventType){
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    if (name.equals(TAG_UPGRADE)) {
                        int code = Integer.parseInt(attrs.getAttributeValue(null, "code"));

                        boolean supported = attrs.getAttributeBooleanValue(null, "supported", false);
                        if (supported) {
                            supportedUpgrades.add(code);
                            boolean enabled = attrs.getAttributeBooleanValue(null, "enabled", true);
                            if (enabled) {
                                enabledUpgrades.add(code);
                            }
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = parser.getName();
                    if (name.equals(TAG_UPGRADES)) {
                        upgradesFinish = true;
                    }
                    break;
                }
                default:
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating tree XML", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

    }
}
