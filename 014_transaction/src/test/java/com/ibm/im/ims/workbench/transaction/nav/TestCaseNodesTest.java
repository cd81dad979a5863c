/*
 * Tests PasteAction's choice of target folder and free file name, and RunTestCase.projectOf,
 * against workspace resources made as dynamic proxies. No workspace is needed. The folder proxy
 * answers a few methods and returns null for every other one. The files it hands out report
 * existence from the given set of names.
 */
package com.ibm.im.ims.workbench.transaction.nav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.im.ims.workbench.transaction.handlers.RunTestCase;
import com.ibm.im.ims.workbench.transaction.model.TestCase;

import java.lang.reflect.Proxy;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * Where test cases are pasted in the Project Explorer and the names they get; the project
 * whose test cases the runtime console runs for a selected test case.
 */
class TestCaseNodesTest {

	/** A folder of project P holding the files named in existing. */
	private static IFolder folder(String name, Set<String> existing) {
		// The project answers getName with "P" and null for any other call.
		IProject project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> m.getName().equals("getName") ? "P" : null);
		return (IFolder) Proxy.newProxyInstance(IFolder.class.getClassLoader(), new Class<?>[] { IFolder.class }, (f, m, a) -> {
			switch (m.getName()) {
			case "getName":
				return name;
			case "getProject":
				return project;
			case "getAdapter":
				// Adapts only to IResource, returning the folder itself.
				return a[0] == IResource.class ? f : null;
			case "getFile":
				return Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
						(x, fm, fa) -> fm.getName().equals("exists") ? existing.contains(a[0]) : null);
			default:
				return null;
			}
		});
	}

	@Test
	void testCasesArePastedIntoTheirTestCasesFolderUnderAFreeName() {
		IFolder testCases = folder("Test Cases", Set.of("TC1.ttc", "Copy_of_TC1.ttc"));
		TestCase tc = new TestCase("TC1", testCases, "TC1.ttc");

		assertSame(testCases, PasteAction.getTargetFolder(new StructuredSelection(tc)));
		assertSame(testCases, PasteAction.getTargetFolder(new StructuredSelection(testCases)));
		// A folder named other than "Test Cases" is not a paste target.
		assertNull(PasteAction.getTargetFolder(new StructuredSelection(folder("Transactions", Set.of()))));
		// TC1.ttc and Copy_of_TC1.ttc both exist, so the prefix is applied twice to reach a free
		// name. TC2.ttc is free and is kept as it is.
		assertEquals("Copy_of_Copy_of_TC1.ttc", PasteAction.freeName(testCases, "TC1.ttc"));
		assertEquals("TC2.ttc", PasteAction.freeName(testCases, "TC2.ttc"));
	}

	@Test
	void runtimeConsoleRunsTheProjectOfTheSelectedTestCase() {
		TestCase tc = new TestCase("TC1", folder("Test Cases", Set.of()), "TC1.ttc");
		assertEquals("P", RunTestCase.projectOf(new StructuredSelection(tc), null));
		// An empty selection names no project.
		assertNull(RunTestCase.projectOf(StructuredSelection.EMPTY, null));
	}
}
