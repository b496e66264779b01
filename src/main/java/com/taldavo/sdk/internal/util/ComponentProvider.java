package com.taldavo.sdk.internal.util;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.consumer.BaseManager;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages lifecycle and retrieval of the various Manager components accessed by the SDK
 * interface.
 */
public class ComponentProvider {

    private AWSDK sdk = null;
    private final Map<Class, BaseManager> components = new ConcurrentHashMap<>();

    /**
     * Constructs a new ComponentProvider for the given sdk. We need to know about the
     * AWSDK instance since our components that are created require it.
     *
     * @param sdk The owning SDK instance.
     */
    public ComponentProvider(final AWSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Get the given BaseManager-based component of the specific class.
     *
     * @param componentClass The class of the component.
     * @param <T>            The type the caller wants the component back as.
     * @return The component, cast as the type T.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BaseManager> T getComponent(final Class<? extends BaseManager> componentClass) {
        // Initialization is checked before the cache, so even cached components are refused until
        // the sdk is initialized.
        Validator.validateAll(new Validator.BooleanFlagCheck("sdk initialization", sdk.isInitialized()));
        if (components.containsKey(componentClass)) {
            return (T) components.get(componentClass);
        }
        else {
            // Each component class needs a constructor taking AWSDK, and one instance per class is
            // kept. Any reflection failure is rethrown wrapped in RuntimeException.
            try {
                Constructor<BaseManager> constructor = (Constructor<BaseManager>) componentClass.getDeclaredConstructor(AWSDK.class);
                BaseManager component = constructor.newInstance(sdk);
                components.put(componentClass, component);
                return (T) component;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
