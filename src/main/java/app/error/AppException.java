/*
 * Checked exception that carries only a message; the helpers wrap platform failures in it.
 */
package app.error;

public class AppException extends Exception {
  public AppException(String message){
    super(message);
  }
}
