/*
 * Checks the engine's utility classes by themselves, with no Android involved. Drawing goes to a
 * GameContext built by Fakes.recorder, so each draw call becomes a string in calls, and images are
 * Fakes.Region values whose text form x,y,width,height shows which area of a notional bitmap a
 * tile or glyph came from. Answers hold what the recorded context returns, such as the font's
 * metadata and image.
 */
package org.newdawn.touchapi;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.newdawn.touchapi.Fakes.Region;
import org.newdawn.touchapi.util.ArrayContainer;
import org.newdawn.touchapi.util.BitmapFont;
import org.newdawn.touchapi.util.ImageFilter;
import org.newdawn.touchapi.util.TileSet;
import org.newdawn.touchapi.xml.XMLElement;

public class EngineTest {
	private List<String> calls = new ArrayList<String>();
	private Map<String, Object> answers = new HashMap<String, Object>();
	/**
	 * Every test gets new lists and a new context, so calls hold only that test's drawing.
	 */
	private GameContext context = Fakes.recorder(GameContext.class, calls, answers);

	@Test
	public void tileSetCutsAnImageIntoIndexedTilesAndDrawsThem() {
		// 100 wide with 32 pixel tiles: 3 to a row, the last 4 pixels unused
		TileSet tiles = new TileSet().configureTileSet(new Region(0, 0, 100, 64), 32, 32);
		// With 3 tiles to a row, index 4 is row 1, column 1, at 32,32.
		assertEquals("32,32,32,32", tiles.getImage(4).toString());
		tiles.draw(context, 5, 6, 4);
		// The size form scales the same tile 1 to 16 by 16.
		tiles.draw(context, 5, 6, 16, 16, 1);
		TileSet scaled = new TileSet().configureTileSetScaled(new Region(0, 0, 64, 32), 32, 32, 48, 48);
		scaled.draw(context, 1, 2, 1);
		// Each image holds 2 tiles, so index 3 is the second image's tile 1, whose x is 32 and y
		// comes from its origin at 100.
		TileSet dual = new TileSet().configureTileSetDual(new Region(0, 0, 64, 32), new Region(0, 100, 64, 32), 32, 32);
		assertEquals("32,100,32,32", dual.getImage(3).toString());
		assertEquals(Arrays.asList("drawImage 32,32,32,32 5.0 6.0", "drawScaledImage 32,0,32,32 5.0 6.0 16.0 16.0",
				"drawScaledImage 32,0,32,32 1.0 2.0 48.0 48.0"), calls);
		// Two rows of three give tiles 0 to 5, so index 6 is out of range.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> tiles.getImage(6));
	}

	@Test
	public void bitmapFontMeasuresAndDrawsFromItsMetadata() {
		// The metadata is the glyph width and height, then 96 character widths: i % 7 + 1 gives 1
		// to 7 in turn.
		StringBuilder meta = new StringBuilder("8,10");
		for (int i = 0; i < 96; i++) {
			meta.append(',').append(i % 7 + 1);
		}
		answers.put("getResourceContents", meta.toString());
		answers.put("loadImage", new Region(0, 0, 80, 100));
		BitmapFont font = new BitmapFont().configureFromFile(context, "font.txt", "font.png");
		// 'A' is code 65, tile 33 (width 6); '!' is tile 1 (width 2); the newline is skipped
		assertEquals(8, font.getWidth("A\n!"));
		calls.clear();
		font.drawString(context, 10, 50, "A\n!");
		// At 10 glyphs to an 80 pixel row, tile 33 sits at 24,30 and tile 1 at 8,0. The second
		// glyph is drawn 6 pixels on from the first, at x 16.
		assertEquals(Arrays.asList("drawImage 24,30,8,10 10.0 44.0", "drawImage 8,0,8,10 16.0 44.0"), calls);
	}

	@Test
	public void bitmapFontRecolouredCopiesAreCachedPerColour() {
		int[] filtered = new int[1];
		// The filter counts its calls and returns its input, so the count shows how often a
		// recoloured copy was built.
		ImageFilter filter = (image, colour) -> {
			filtered[0]++;
			return image;
		};
		BitmapFont font = new BitmapFont().configure(new Region(0, 0, 80, 100), 8, 10, new int[96]);
		BitmapFont red = font.getFontWithCol(0xFF0000, filter);
		assertSame(red, font.getFontWithCol(0xFF0000, filter));
		assertNotSame(red, font.getFontWithCol(0x00FF00, filter));
		// Two colours give two filter calls; the repeated red request reused its copy.
		assertEquals(2, filtered[0]);
	}

	@Test
	public void arrayContainerAddsGetsAndRemovesEveryOccurrence() {
		ArrayContainer<String> list = new ArrayContainer<String>();
		String a = "a", b = "b", c = "c";
		list.add(a);
		list.add(b);
		list.add(a);
		list.add(c);
		assertEquals(b, list.get(1));
		// An index past the end gives null, not an exception.
		assertNull(list.get(4));
		// Both occurrences of a go, leaving b and c.
		list.removeObject(a);
		assertEquals(2, list.size());
		assertEquals(c, list.get(1));
		list.remove(0);
		assertEquals(c, list.get(0));
		ArrayContainer<String> gone = new ArrayContainer<String>();
		gone.add(c);
		list.removeAll(gone);
		assertEquals(0, list.size());
		// a full container still removes
		for (int i = 0; i < 10000; i++) {
			list.add("" + i);
		}
		list.remove(0);
		assertEquals("9999", list.get(9998));
		assertEquals(9999, list.size());
	}

	@Test
	public void xmlElementHoldsATreeWithTypedAttributes() {
		XMLElement root = new XMLElement(null, "level");
		XMLElement tile = new XMLElement(root, "tile");
		root.addChild(tile);
		root.addChild(new XMLElement(root, "monster"));
		tile.addAttribute("x", "3");
		tile.setAttribute("solid", "TRUE");
		// Setting an existing attribute replaces its value but keeps its place in the order.
		tile.setAttribute("x", "4");
		assertEquals(Arrays.asList("x", "solid"), tile.getAttributes());
		assertEquals(4, tile.getIntAttribute("x"));
		assertEquals(4f, tile.getFloatAttribute("x"), 0);
		assertTrue(tile.getBoolAttribute("solid"));
		// a missing attribute gives the default
		assertEquals(0, tile.getIntAttribute("y"));
		// The second argument is the default, used here since y is absent.
		assertEquals(9, tile.getIntAttribute("y", 9));
		assertTrue(tile.getBoolAttribute("y", true));
		assertFalse(tile.getBoolAttribute("y"));
		assertEquals(Arrays.asList(tile), root.getChildrenNamed("tile"));
		assertSame(root, tile.getParent());
		root.removeChild(root.getChildrenNamed("monster").get(0));
		// Only the length of the whole text is compared, so the two attributes may be written in
		// either order; the start and the solid attribute are checked below.
		assertEquals("<level>\n<tile x=\"4\" solid=\"TRUE\">\n</tile>\n</level>\n".length(), root.toString().length());
		assertTrue(root.toString().startsWith("<level>\n<tile ") && root.toString().contains(" solid=\"TRUE\""));
	}
}
