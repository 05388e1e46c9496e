/*
 * Lists reminder lead times by ordinal, from none through three days; fromOrdinal returns
 * SLRemindBeforeNone for any ordinal outside the declared constants.
 */
package sytarix.main;

enum SLRemindBeforeType {
	SLRemindBeforeNone, SLRemindBeforeAtDueTime,
	SLRemindBefore10Min, SLRemindBefore20Min, SLRemindBefore30Min,
	SLRemindBefore1Hr, SLRemindBefore2Hrs, SLRemindBefore3Hrs,
	SLRemindBefore1Day, SLRemindBefore2Days, SLRemindBefore3Days,
	SLRemindBeforeMAX;


	public static SLRemindBeforeType fromOrdinal(int i) {

		for (SLRemindBeforeType type : values()) {
			if (type.ordinal() == i)
				return type;
		}
		return SLRemindBeforeNone;

	}

}
