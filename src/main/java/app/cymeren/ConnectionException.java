/*
 * Checked exception that adds nothing beyond what Exception itself provides.
 */
package app.cymeren;

public class ConnectionException extends Exception {

}
