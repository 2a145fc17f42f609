/*
 * Immutable pair of a Class and a TypeConverter, both fixed in the constructor.
 */
package registry;

import converters.TypeConverter;

public final class TypeConverterPair {
    public final Class type;
    public final TypeConverter converter;

    public TypeConverterPair(Class cls, TypeConverter typeConverter) {
        this.type = cls;
        this.converter = typeConverter;
    }
}
