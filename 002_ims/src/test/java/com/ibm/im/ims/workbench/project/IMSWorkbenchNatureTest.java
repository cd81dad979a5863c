package com.ibm.im.ims.workbench.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.junit.jupiter.api.Test;

/**
 * The IMS project nature: set on a new IMS project, it puts the validation builder on the project's
 * build spec once, beside the Java builder, and takes it off again.
 */
class IMSWorkbenchNatureTest {

	/** A project description holding a build spec, as the workspace keeps it. */
	static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h));
	}

	static ICommand command(String[] name) {
		return proxy(ICommand.class, (p, m, a) -> switch (m.getName()) {
			case "getBuilderName" -> name[0];
			case "setBuilderName" -> { name[0] = (String) a[0]; yield null; }
			default -> null;
		});
	}

	@Test
	void natureAddsTheBuilderOnceAndRemovesIt() throws Exception {
		ICommand[][] spec = { { command(new String[] { "org.eclipse.jdt.core.javabuilder" }) } };
		List<String> saved = new ArrayList<>();
		IProjectDescription desc = proxy(IProjectDescription.class, (p, m, a) -> switch (m.getName()) {
			case "getBuildSpec" -> spec[0].clone();
			case "setBuildSpec" -> { spec[0] = (ICommand[]) a[0]; yield null; }
			case "newCommand" -> command(new String[1]);
			default -> null;
		});
		IProject project = proxy(IProject.class, (p, m, a) -> switch (m.getName()) {
			case "getDescription" -> desc;
			case "setDescription" -> { saved.add("saved"); yield null; }
			default -> null;
		});
		IMSWorkbenchNature nature = new IMSWorkbenchNature();
		nature.setProject(project);

		nature.configure();
		nature.configure();
		assertEquals(2, spec[0].length);
		assertEquals("com.ibm.im.ims.workbench.builder", spec[0][1].getBuilderName());
		assertEquals(1, saved.size());

		nature.deconfigure();
		assertEquals(1, spec[0].length);
		assertEquals("org.eclipse.jdt.core.javabuilder", spec[0][0].getBuilderName());
	}
}
