/*
 * Reads model rectangles from a plist file into a list of ModelRect. It walks dict, then
 * WModelsArray, then array, and reads each entry's WModelRect dict. A missing level shows up as
 * NullPointerException, which is turned into IllegalArgumentException. One shared instance is
 * created on the first getInstance call.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelPlistParser {

	private static final String KEY_MODELS_ARRAY = "WModelsArray";
	private static final String KEY_MODEL_RECT = "WModelRect";
	private static final String KEY_ORIGIN_X = "WModelOriginX";
	private static final String KEY_ORIGIN_Y = "WModelOriginY";
	private static final String KEY_SIZE_WIDTH = "WModelSizeWidth";
	private static final String KEY_SIZE_HEIGHT = "WModelSizeHeight";

	private static ModelPlistParser instance = null;

	private ModelPlistParser() {
	}

	public static ModelPlistParser getInstance() {
		if (instance == null) {
			instance = new ModelPlistParser();
		}
		return instance;
	}

	public List parseModels(String path) throws IOException {
		NamedMap modelsPlist = PlistParser.parseFile(path);
		NamedMap modelsArray = null;
		try {
			modelsArray = (NamedMap) ((NamedMap) ((NamedMap) modelsPlist
					.get("dict")).get(KEY_MODELS_ARRAY)).get("array");
		} catch (NullPointerException e) {
			throw new IllegalArgumentException();
		}
		List rects = new ArrayList();
		// Array entries are keyed by their position as strings, so every index from "0" to size-1
		// must exist.
		int arraySize = modelsArray.keySet().size();
		for (int i = 0; i < arraySize; i++) {
			try {
				NamedMap rectMap = (NamedMap) ((NamedMap) ((NamedMap) modelsArray
						.get(String.valueOf(i))).get("dict")).get(KEY_MODEL_RECT);
				rectMap = (NamedMap) rectMap.get("dict");
				// Each number is kept as the name of its map node, parsed as a float, then
				// truncated toward zero: "12.7" gives 12 and "-3.9" gives -3.
				float originX = Float.valueOf(((NamedMap) rectMap.get(KEY_ORIGIN_X)).getName());
				float originY = Float.valueOf(((NamedMap) rectMap.get(KEY_ORIGIN_Y)).getName());
				float width = Float.valueOf(((NamedMap) rectMap.get(KEY_SIZE_WIDTH)).getName());
				float height = Float.valueOf(((NamedMap) rectMap.get(KEY_SIZE_HEIGHT)).getName());
				ModelRect rect = new ModelRect((int) originX, (int) originY, (int) width,
						(int) height);
				rects.add(rect);
			} catch (NullPointerException e) {
				throw new IllegalArgumentException();
			}
		}
		return rects;
	}
}
