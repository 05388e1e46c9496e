/*
 * Lists recurrence options by ordinal, and unknown ordinals map to SLRecurranceNone.
 * createNextRecurrence treats any ordinal below SLRecurranceDaily as non-recurring, so the
 * declaration order matters.
 */
package sytarix.main;

enum SLRecurrenceType {
	SLRecurranceNone, SLRecurranceNever, // a user option to prevent any recurrance
	SLRecurranceDaily, SLRecurranceWeekly, SLRecurranceBiWeekly,
	SLRecurranceMonthly,  SLRecurranceAnnually,	SLRecurranceMAX;


	public static SLRecurrenceType fromOrdinal(int i) {

		for (SLRecurrenceType type : values()) {
			if (type.ordinal() == i)
				return type;
		}
		return SLRecurrenceType.SLRecurranceNone;

	}

}
