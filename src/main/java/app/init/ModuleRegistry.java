package app.init;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import shared.lib.app.init.startup.AppModule;

/**
 * Start-up modules in the order they were added; each phase runs every module's hook in that
 * order.
 */
public class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final List<AppModule> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * One module per class: a second Application in the same process (as in tests) does not add
     * the same step twice.
     */
    public synchronized void addModule(AppModule module) {
        for (AppModule added : modules) {
            if (added.getClass() == module.getClass()) {
                return;
            }
        }
        modules.add(module);
    }

    public synchronized void attachModules(Context base) {
        for (AppModule module : modules) {
            module.attach(base);
        }
    }

    public synchronized void createModules(Application application) {
        for (AppModule module : modules) {
            module.create(application);
        }
    }
}
