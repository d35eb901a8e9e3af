/*
 * Declares an empty package-private class with no members.
 */
package app.dispatch;

class Placeholder {
}
