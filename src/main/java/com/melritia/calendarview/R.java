package com.melritia.calendarview;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static final int activeBackgroundColor=0x7f040029;
		public static final int activeTextColor=0x7f04002a;
		public static final int currentDayDecorationDrawable=0x7f040124;
		public static final int currentDayDecorationSize=0x7f040125;
		public static final int currentDayTextColor=0x7f040126;
		public static final int ignoreMaterialGrid=0x7f0401a0;
		public static final int inactiveBackgroundColor=0x7f0401a4;
		public static final int inactiveTextColor=0x7f0401a5;
		public static final int overflowColor=0x7f040259;
		public static final int overflowHeight=0x7f04025a;
		public static final int selectedBackgroundColor=0x7f04029c;
		public static final int separateDaysVertically=0x7f04029e;
		public static final int separatorColor=0x7f04029f;
		public static final int showOverflow=0x7f0402a9;
		public static final int textSize=0x7f04030c;
	}
	public static final class dimen {
		private dimen() {}

		public static final int calendar_view_default_overflow_height=0x7f0702e6;
		public static final int calendar_view_default_text_size=0x7f0702e7;
	}
	public static final class styleable {
		private styleable() {}

		public static final int[] MonthView = { 0x7f040029, 0x7f04002a, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f0401a0, 0x7f0401a4, 0x7f0401a5, 0x7f040259, 0x7f04025a, 0x7f04029c, 0x7f04029e, 0x7f04029f, 0x7f0402a9, 0x7f04030c };
		public static final int MonthView_activeBackgroundColor = 0;
		public static final int MonthView_activeTextColor = 1;
		public static final int MonthView_currentDayDecorationDrawable = 2;
		public static final int MonthView_currentDayDecorationSize = 3;
		public static final int MonthView_currentDayTextColor = 4;
		public static final int MonthView_ignoreMaterialGrid = 5;
		public static final int MonthView_inactiveBackgroundColor = 6;
		public static final int MonthView_inactiveTextColor = 7;
		public static final int MonthView_overflowColor = 8;
		public static final int MonthView_overflowHeight = 9;
		public static final int MonthView_selectedBackgroundColor = 10;
		public static final int MonthView_separateDaysVertically = 11;
		public static final int MonthView_separatorColor = 12;
		public static final int MonthView_showOverflow = 13;
		public static final int MonthView_textSize = 14;
	}
}
