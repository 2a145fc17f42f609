/*
 * Immutable record of two Class values and a ConverterFactory, all set once in the constructor.
 */
package registry;

import converters.ConverterFactory;

public final class ConverterBinding {
    public final Class dataType;
    public final Class viewType;
    public final ConverterFactory binder;

    public ConverterBinding(Class cls, Class cls2, ConverterFactory converterFactory) {
        this.dataType = cls;
        this.viewType = cls2;
        this.binder = converterFactory;
    }
}
