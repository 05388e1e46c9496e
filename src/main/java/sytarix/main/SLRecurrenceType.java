package sytarix.main;

enum SLRecurrenceType {
	SLRecurranceNone, SLRecurranceNever, // a user option to prevent any recurrance
	SLRecurranceDaily, SLRecurranceWeekly, SLRecurranceBiWeekly,
	SLRecurranceMonthly,  SLRecurranceAnnually,	SLRecurranceMAX;


	public static SLRecurrenceType fromOrdinal(int i) {

		for (SLRecurrenceType color : values()) {
			if (color.ordinal() == i)
				return color;
		}
		return SLRecurrenceType.SLRecurranceNone;

	}

}
