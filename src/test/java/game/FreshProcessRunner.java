package game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Each test is a new process of the app, as after a fresh install: its own class loader, so the
 * static state of the app and of the stand-ins starts anew (Robolectric keeps one per configuration).
 */
public class FreshProcessRunner extends RobolectricTestRunner {

    public FreshProcessRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
