package sytarix.main;

enum SLSortType {
	SLSortCreationUp, SLSortCreationDown, SLSortAlphaUp, SLSortAlphaDown,
	SLSortPriorityUp, SLSortPriorityDown, SLSortDueDateUp, SLSortDueDateDown,
	SLSortTagsUp, SLSortTagsDown, SLSortPriorityDownDueDateUp, SLSortDueDateUpPriorityDown, 
	SLSortCompletionUp, SLSortCompletionDown, SLSortItemsLists, SLSortListsItems, SLSortMAX;


	public static SLSortType fromOrdinal(Integer i) {

		for (SLSortType color : values()) {
			if (color.ordinal() == i)
				return color;
		}
		return SLSortType.SLSortMAX;

	}

}
