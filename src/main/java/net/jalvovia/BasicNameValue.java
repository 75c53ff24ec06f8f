/*
 * Immutable name/value pair used for form and query parameters. The name must be non-null and the
 * value may be null. Equality and hashing cover both fields, and toString gives "name=value", or
 * just the name when the value is null.
 */
package net.jalvovia;

import com.ss.union.gamecommon.util.HashUtils;

import java.io.Serializable;

public class BasicNameValue implements NameValue, Serializable, Cloneable {

    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    public BasicNameValue(final String name, final String value) {

        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null)
            return false;
        if (this == object)
            return true;
        if (object instanceof BasicNameValue) {
            BasicNameValue that = (BasicNameValue) object;
            // Values match when both are null or when they are equal; the name is compared
            // directly because the constructor rules out null.
            return this.name.equals(that.name)
                    && (this.value == that.value
                    || (this.value != null && this.value.equals(that.value)));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Seeds the hash with 17, then folds in the name and then the value through HashUtils, so
        // the order of the pair matters.
        int hash = 17;
        hash = HashUtils.hashCode(hash, this.name);
        hash = HashUtils.hashCode(hash, this.value);
        return hash;
    }

    @Override
    public String toString() {
        if (this.value == null) {
            return name;
        }
        StringBuilder dst = new StringBuilder();
        dst.append(this.name).append("=").append(this.value);
        return dst.toString();
    }

}
