/*
 * Declares an empty package-private class with no members.
 */
package app.data.holder;

class Holder {
}
