/*
 * Converts stored priority ordinals to levels and levels to localized labels; fromOrdinal falls
 * back to SLPriorityNone for unknown ordinals, and getDisplayName returns "-" for None and MAX.
 */
package sytarix.main;

enum SLPriorityType {
	SLPriorityHi, SLPriorityMed, SLPriorityLo,	SLPriorityNone,  SLPriorityMAX;

	public static SLPriorityType fromOrdinal(int i) {

		for (SLPriorityType type : values()) {
			if (type.ordinal() == i)
				return type;
		}
		return SLPriorityType.SLPriorityNone;

	}

	public static String getDisplayName(SLPriorityType priority) {
		switch (priority) {
		case SLPriorityHi:
			return SLUtil.messages.getString("High");
		case SLPriorityMed:
			return SLUtil.messages.getString("Medium");
		case SLPriorityLo:
			return SLUtil.messages.getString("Low");		
		default:
			break;
		}
		return "-";
	}

}
