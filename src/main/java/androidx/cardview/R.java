package androidx.cardview;

public final class R
{

	private R()
	{
	}

	public final static class attr
	{

		public final static int cardBackgroundColor = 0x7F03007B;
		public final static int cardCornerRadius = 0x7F03007C;
		public final static int cardElevation = 0x7F03007D;
		public final static int cardMaxElevation = 0x7F03007F;
		public final static int cardPreventCornerOverlap = 0x7F030080;
		public final static int cardUseCompatPadding = 0x7F030081;
		public final static int contentPadding = 0x7F0300DE;
		public final static int contentPaddingBottom = 0x7F0300DF;
		public final static int contentPaddingLeft = 0x7F0300E1;
		public final static int contentPaddingRight = 0x7F0300E2;
		public final static int contentPaddingTop = 0x7F0300E4;
		public final static int cardViewStyle = 0x7F030082;

		private attr()
		{
		}
	}

	public final static class color
	{

		public final static int cardview_dark_background = 0x7F050036;
		public final static int cardview_light_background = 0x7F050037;
		public final static int cardview_shadow_end_color = 0x7F050038;
		public final static int cardview_shadow_start_color = 0x7F050039;

		private color()
		{
		}
	}

	public final static class dimen
	{

		public final static int cardview_compat_inset_shadow = 0x7F060055;
		public final static int cardview_default_elevation = 0x7F060056;
		public final static int cardview_default_radius = 0x7F060057;

		private dimen()
		{
		}
	}

	public final static class style
	{

		public final static int Base_CardView = 0x7F0F0011;
		public final static int CardView = 0x7F0F00EC;
		public final static int CardView_Dark = 0x7F0F00ED;
		public final static int CardView_Light = 0x7F0F00EE;

		private style()
		{
		}
	}

	public final static class styleable
	{

		public final static int[] CardView = {
				0x0101013f, 0x01010140, 0x7F03007B, 0x7F03007C, 0x7F03007D, 0x7F03007F, 0x7F030080, 0x7F030081, 0x7F0300DE, 0x7F0300DF,
				0x7F0300E1, 0x7F0300E2, 0x7F0300E4
		};
		public final static int CardView_android_minWidth = 0x00000000;
		public final static int CardView_android_minHeight = 0x00000001;
		public final static int CardView_cardBackgroundColor = 0x00000002;
		public final static int CardView_cardCornerRadius = 0x00000003;
		public final static int CardView_cardElevation = 0x00000004;
		public final static int CardView_cardMaxElevation = 0x00000005;
		public final static int CardView_cardPreventCornerOverlap = 0x00000006;
		public final static int CardView_cardUseCompatPadding = 0x00000007;
		public final static int CardView_contentPadding = 0x00000008;
		public final static int CardView_contentPaddingBottom = 0x00000009;
		public final static int CardView_contentPaddingLeft = 0x0000000a;
		public final static int CardView_contentPaddingRight = 0x0000000b;
		public final static int CardView_contentPaddingTop = 0x0000000c;

		private styleable()
		{
		}
	}
}
