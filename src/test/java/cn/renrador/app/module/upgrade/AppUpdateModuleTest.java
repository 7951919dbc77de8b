/*
 * Checks that AppUpdateModule hands back the view it was built with and builds a non-null
 * presenter from it, which is released through destory before the test ends.
 */
package cn.renrador.app.module.upgrade;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AppUpdateModuleTest {

    @Test
    public void suppliesItsViewAndAPresenterForIt() {
        AppUpdateContract.View view = () -> null;
        // Kotlin names internal members with the module name ("note")
        AppUpdateModule module = new AppUpdateModule(view);
        assertSame(view, module.provideMainActivity$note());
        AppUpdatePresenter presenter = module.providePresenter$note(module.provideMainActivity$note());
        assertNotNull(presenter);
        presenter.destory();
    }
}
