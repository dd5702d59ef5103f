/*
 * Lets engine interfaces be used with no real implementation: recorder builds a
 * java.lang.reflect.Proxy that logs each call as a string and answers from a map, and Region is an
 * Image whose text form names the area it covers.
 */
package org.newdawn.touchapi;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

/** Test helpers: a recording stand-in for any of the engine's interfaces, and an image that names its area. */
public class Fakes {
	/** Records each call as "name arg..." and answers from the map by method name (false for booleans). */
	@SuppressWarnings("unchecked")
	public static <T> T recorder(Class<T> type, List<String> calls, Map<String, Object> answers) {
		// Each call is appended to calls and answered from answers by method name, so overloads
		// share one answer.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			StringBuilder call = new StringBuilder(method.getName());
			// args is null for a method with no parameters.
			for (int i = 0; args != null && i < args.length; i++) {
				call.append(' ').append(args[i]);
			}
			calls.add(call.toString());
			Object answer = answers.get(method.getName());
			// A null returned for a primitive boolean would make the proxy throw, so false is
			// given. Other primitive return types need an entry in answers for the same reason.
			return (answer == null && method.getReturnType() == boolean.class) ? Boolean.FALSE : answer;
		});
	}

	/** An area of a notional bitmap, printed as x,y,width,height. */
	public static class Region implements Image {
		final int x, y, width, height;

		public Region(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public Image getSubImage(int sx, int sy, int w, int h) {
			// The offsets are added to this region's origin, so sub regions of sub regions keep
			// place in the notional bitmap.
			return new Region(x + sx, y + sy, w, h);
		}

		public String toString() {
			return x + "," + y + "," + width + "," + height;
		}
	}
}
