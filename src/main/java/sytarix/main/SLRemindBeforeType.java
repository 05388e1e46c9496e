package sytarix.main;

enum SLRemindBeforeType {
	SLRemindBeforeNone, SLRemindBeforeAtDueTime,
	SLRemindBefore10Min, SLRemindBefore20Min, SLRemindBefore30Min,
	SLRemindBefore1Hr, SLRemindBefore2Hrs, SLRemindBefore3Hrs,
	SLRemindBefore1Day, SLRemindBefore2Days, SLRemindBefore3Days,
	SLRemindBeforeMAX;


	public static SLRemindBeforeType fromOrdinal(int i) {

		for (SLRemindBeforeType color : values()) {
			if (color.ordinal() == i)
				return color;
		}
		return SLRemindBeforeNone;

	}

}
