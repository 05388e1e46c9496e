/*
 * Enumerates reminder actions; SLReminderActionMAX follows the four real options and marks the end
 * of the range.
 */
package sytarix.main;

enum SLReminderActionType {
	SLReminderActionNone, SLReminderActionPN, SLReminderActionEmail, 
	SLReminderActionPNAndEmail, SLReminderActionMAX

}
