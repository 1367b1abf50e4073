// Stand-in for a type of the UC game SDK (a sign-in and billing service), not rebuilt.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
