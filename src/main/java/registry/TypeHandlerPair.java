/*
 * Immutable pair of a Class and a ConverterHandler, both fixed in the constructor.
 */
package registry;

import converters.ConverterHandler;

public final class TypeHandlerPair {
    public final Class type;
    public final ConverterHandler handler;

    public TypeHandlerPair(Class cls, ConverterHandler converterHandler) {
        this.type = cls;
        this.handler = converterHandler;
    }
}
