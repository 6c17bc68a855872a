/*
 * Gives a TextView a typeface loaded from the app's font assets, chosen by an integer code from
 * the XML typeface attribute or from setRobotoTypeface. Each constructor sends the attribute set
 * to parseAttributes, which resolves the code and applies it through the static getRoboto.
 * getRoboto maps the code to an asset file and caches each loaded Typeface in a static field of
 * the nested Roboto class, so all views in the process share one instance per code.
 */
package com.alsalor.appfrzr.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsalor.appfrzr.R;

/**
 * Text view with Roboto font.
 *
 */
public class RobotoTextView extends TextView {

	public RobotoTextView(Context context) {
		super(context);
		// In the layout editor's edit mode no custom typeface is applied, so no asset font is read
		// and the view keeps the platform default.
		if (!isInEditMode()) {
			parseAttributes(null);
		}
	}

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			parseAttributes(attrs);
		}
	}

	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			parseAttributes(attrs);
		}
	}

	/**
	 * A null attribute set, passed only by the one-argument constructor, skips attribute parsing
	 * and selects the regular code directly.
	 */
	private void parseAttributes(AttributeSet attrs) {
		int font_type;
		if (attrs == null) {
			font_type = Roboto.ROBOTO_REGULAR;
		} else {
			TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
			// When the layout does not set the typeface attribute, the default 13 (ROBOTO_REGULAR)
			// is used.
			font_type = values.getInt(R.styleable.RobotoTextView_typeface, Roboto.ROBOTO_REGULAR);
			// The value is read before recycling because the TypedArray must not be used after it
			// is returned to the pool.
			values.recycle();
		}

		setTypeface(getRoboto(font_type));
	}

	/**
	 * Lets code change the font after inflation; a code outside the constants still works and
	 * falls through to the regular typeface.
	 */
	public void setRobotoTypeface(int type) {
		setTypeface(getRoboto(type));
	}

	private Typeface getRoboto(int type) {
		// Delegates to the static loader with this view's context, which is only used for its
		// asset manager.
		return getRoboto(getContext(), type);
	}

	// Font types.
	public static class Roboto {
		/**
		 * The seventeen codes cover 0 to 16 with no repeats, so each selects exactly one case in
		 * getRoboto.
		 */
		public static final int ROBOTO_REGULAR = 13;
		public static final int ROBOTO_BOLD = 2;
		public static final int ROBOTO_ITALIC = 8;
		public static final int ROBOTO_BOLD_ITALIC = 3;
		public static final int ROBOTO_BLACK = 0;
		public static final int ROBOTO_BLACK_ITALIC = 1;
		public static final int ROBOTO_BOLD_CONDENSED = 4;
		public static final int ROBOTO_BOLD_CONDENSED_ITALIC = 5;
		public static final int ROBOTO_CONDENSED = 6;
		public static final int ROBOTO_CONDENSED_ITALIC = 7;
		public static final int ROBOTO_LIGHT = 9;
		public static final int ROBOTO_LIGHT_ITALIC = 10;
		public static final int ROBOTO_MEDIUM = 11;
		public static final int ROBOTO_MEDIUM_ITALIC = 12;
		public static final int ROBOTO_THIN = 14;
		public static final int ROBOTO_THIN_ITALIC = 15;
		public static final int PERCENT = 16;



		/**
		 * Each field caches the Typeface for one code; it stays null until that code is first
		 * requested and is then reused by every later request in the process.
		 */
		private static Typeface sRobotoBlack;
		private static Typeface sRobotoBlackItalic;
		private static Typeface sRobotoBold;
		private static Typeface sRobotoBoldCondensed;
		private static Typeface sRobotoBoldCondensedItalic;
		private static Typeface sRobotoBoldItalic;
		private static Typeface sRobotoCondensed;
		private static Typeface sRobotoCondensedItalic;
		private static Typeface sRobotoItalic;
		private static Typeface sRobotoLight;
		private static Typeface sRobotoLightItalic;
		private static Typeface sRobotoMedium;
		private static Typeface sRobotoMediumItalic;
		private static Typeface sRobotoRegular;
		private static Typeface sRobotoThin;
		private static Typeface sRobotoThinItalic;
		private static Typeface sPercent;

	}

	//Set fonts
	public static Typeface getRoboto(Context c, int type) {
		Typeface tf;
		// Every case checks its cache field, loads the asset only when it is null and then returns
		// the cached object. Example: the first call with 11 reads Roboto-Medium.ttf into
		// sRobotoMedium, and a second call with 11 returns that same instance without touching the
		// assets.
		switch (type) {
			case Roboto.ROBOTO_BLACK:
				if (Roboto.sRobotoBlack == null)
					Roboto.sRobotoBlack = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBlack;
				break;
			case Roboto.ROBOTO_BLACK_ITALIC:
				if (Roboto.sRobotoBlackItalic == null)
					Roboto.sRobotoBlackItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBlackItalic;
				break;
			case Roboto.ROBOTO_BOLD_ITALIC:
				if (Roboto.sRobotoBoldItalic == null)
					Roboto.sRobotoBoldItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBoldItalic;
				break;

			case Roboto.ROBOTO_BOLD_CONDENSED_ITALIC:
				if (Roboto.sRobotoBoldCondensedItalic == null)
					Roboto.sRobotoBoldCondensedItalic = Typeface.createFromAsset(c.getAssets(),
							"fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBoldCondensedItalic;
				break;
			case Roboto.ROBOTO_CONDENSED_ITALIC:
				if (Roboto.sRobotoCondensedItalic == null)
					Roboto.sRobotoCondensedItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoCondensedItalic;
				break;
			case Roboto.ROBOTO_BOLD_CONDENSED:
				if (Roboto.sRobotoBoldCondensed == null)
					Roboto.sRobotoBoldCondensed = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBoldCondensed;
				break;
			case Roboto.ROBOTO_BOLD:
				if (Roboto.sRobotoBold == null)
					Roboto.sRobotoBold = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoBold;
				break;
			case Roboto.ROBOTO_CONDENSED:
				if (Roboto.sRobotoCondensed == null)
					Roboto.sRobotoCondensed = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoCondensed;
				break;
			case Roboto.ROBOTO_ITALIC:
				if (Roboto.sRobotoItalic == null)
					Roboto.sRobotoItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoItalic;
				break;
			case Roboto.ROBOTO_LIGHT:
				if (Roboto.sRobotoLight == null)
					Roboto.sRobotoLight = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Light.ttf");
				tf = Roboto.sRobotoLight;
				break;
			case Roboto.ROBOTO_LIGHT_ITALIC:
				if (Roboto.sRobotoLightItalic == null)
					Roboto.sRobotoLightItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Light.ttf");
				tf = Roboto.sRobotoLightItalic;
				break;
			case Roboto.ROBOTO_MEDIUM:
				if (Roboto.sRobotoMedium == null)
					Roboto.sRobotoMedium = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Medium.ttf");
				tf = Roboto.sRobotoMedium;
				break;
			case Roboto.ROBOTO_MEDIUM_ITALIC:
				if (Roboto.sRobotoMediumItalic == null)
					Roboto.sRobotoMediumItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Medium.ttf");
				tf = Roboto.sRobotoMediumItalic;
				break;
			case Roboto.ROBOTO_THIN:
				if (Roboto.sRobotoThin == null)
					Roboto.sRobotoThin = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Thin.ttf");
				tf = Roboto.sRobotoThin;
				break;
			case Roboto.ROBOTO_THIN_ITALIC:
				if (Roboto.sRobotoThinItalic == null)
					Roboto.sRobotoThinItalic = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Thin.ttf");
				tf = Roboto.sRobotoThinItalic;
				break;
			// PERCENT loads a separate font file but uses the same lazy caching as the Roboto
			// codes.
			case Roboto.PERCENT:
				if (Roboto.sPercent == null)
					Roboto.sPercent= Typeface.createFromAsset(c.getAssets(), "fonts/Percent.ttf");
				tf = Roboto.sPercent;
				break;
			// Any code outside 0 to 16, for example -1 or 17, shares the regular typeface and its
			// cache field with code 13.
			case Roboto.ROBOTO_REGULAR:
			default:
				if (Roboto.sRobotoRegular == null)
					Roboto.sRobotoRegular = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Regular.ttf");
				tf = Roboto.sRobotoRegular;
				break;
		}

		// tf is assigned in every branch because the default case catches all remaining codes, so
		// the result is whatever the chosen cache field holds.
		return tf;
	}

}
