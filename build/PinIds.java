/*
 * Reads the resources under args[1] into a sorted map from an R-style key "type/field" to the
 * resource name as written in res. It then scans the R.java at args[0] line by line, taking the
 * type from the nearest preceding inner class, and emits a public entry with the listed hex id for
 * each field the map knows. The result goes to args[2]/values/public.xml, and args[3] is only
 * created as an empty directory.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins each resource that the first commit's R.java lists and res/ defines to the id it has there.
 * Usage: java PinIds.java R.java resDir outDir rDir; writes outDir/values/public.xml (and the ids it pins as items)
 * and makes rDir, where aapt writes the new R.
 */
public class PinIds {
	private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
	private static final Pattern VALUE = Pattern.compile(
			"<(string-array|integer-array|string|color|dimen|style|array|attr|drawable|bool|integer|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
	private static final Pattern ITEM_TYPE = Pattern.compile("type=\"(\\w+)\"");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Path res = Paths.get(args[1]);
		Map<String, String> defined = new TreeMap<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Qualifiers after the first dash are dropped, and the name loses its extension
				// plus any .9, so res/drawable-hdpi/icon.9.png gives key drawable/icon.
				String dir = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString().replaceFirst("(\\.9)?\\.\\w+$", "");
				String text = file.toString().endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
				if (!dir.equals("values")) {
					defined.put(dir + "/" + name, name);
				} else {
					Matcher m = VALUE.matcher(text);
					while (m.find()) {
						// Both array tags share R's array class; an item tag without a type
						// attribute in its tag is skipped.
						String type = m.group(1).replace("string-array", "array").replace("integer-array", "array");
						if (type.equals("item")) {
							Matcher t = ITEM_TYPE.matcher(m.group(2) + m.group(4));
							if (!t.find()) {
								continue;
							}
							type = t.group(1);
						}
						// The key uses underscores as R field names do, while the value keeps the
						// dots, so style Theme.App maps key style/Theme_App to Theme.App.
						defined.put(type + "/" + m.group(3).replace('.', '_'), m.group(3));
					}
				}
				// Any XML file, values or not, can create ids with @+id, and repeats overwrite the
				// same entry; non-XML files have empty text and add none.
				Matcher id = NEW_ID.matcher(text);
				while (id.find()) {
					defined.put("id/" + id.group(1), id.group(1));
				}
			}
		}
		StringBuilder publics = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		String type = null;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
			}
			Matcher f = FIELD.matcher(line);
			// Lines that are not fields, and fields with no match in res, give null and produce no
			// output.
			String name = f.find() ? defined.get(type + "/" + f.group(1)) : null;
			if (name != null) {
				publics.append("  <public type=\"").append(type).append("\" name=\"").append(name)
						.append("\" id=\"").append(f.group(2)).append("\"/>\n");
				// For ids the item tag also declares the id in this same file, beside its public
				// entry.
				if (type.equals("id")) {
					publics.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
				}
			}
		}
		Path out = Paths.get(args[2], "values");
		Files.createDirectories(out);
		Files.createDirectories(Paths.get(args[3]));
		Files.writeString(out.resolve("public.xml"), publics.append("</resources>\n"), StandardCharsets.UTF_8);
	}
}
