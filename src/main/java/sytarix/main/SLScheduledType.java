/*
 * Converts schedule categories to and from the localized labels in SLUtil.messages;
 * SLScheduledInvalid has no label and yields an empty string.
 */
package sytarix.main;

enum SLScheduledType {
	SLScheduledToday, SLScheduledOverdue, 
	SLScheduledUpcoming, SLScheduledInvalid;
	
	public static String getDisplayName(SLScheduledType type) {
		switch (type) {
		case SLScheduledToday:
			return SLUtil.messages.getString("Today");
		case SLScheduledOverdue:
			return SLUtil.messages.getString("Overdue");
		case SLScheduledUpcoming:
			return SLUtil.messages.getString("Upcoming");
		default:
			break;
		}
		return "";
	}

	public static SLScheduledType fromDisplayName(String value) {
		
		if (value.equals(SLUtil.messages.getString("Today")))
			return SLScheduledToday;
		if (value.equals(SLUtil.messages.getString("Overdue")))
			return SLScheduledOverdue;
		if (value.equals(SLUtil.messages.getString("Upcoming")))
			return SLScheduledUpcoming;

		// Any unmatched label, including an empty one, becomes SLScheduledOverdue rather than
		// SLScheduledInvalid; a null value throws NullPointerException.
		return SLScheduledOverdue;

	}

	
	

}
