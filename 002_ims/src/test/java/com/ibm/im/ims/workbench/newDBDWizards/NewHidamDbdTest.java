package com.ibm.im.ims.workbench.newDBDWizards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A HIDAM DBD as the new-DBD wizard builds it (access method, password, a data set from the dataset
 * page with the model's defaults for empty cells) is written and read back.
 */
class NewHidamDbdTest {

	@Test
	void hidamDbdWithItsDatasetIsWrittenAndReadBack() throws Exception {
		DbdModel dbd = new DbdModel("HIDDBD");
		dbd.setAccessType("HIDAM");
		dbd.setOsAccess("OSAM");
		dbd.setPassword(YesnoType.Y);
		// A row of the dataset page: DD1, BLOCK, SIZE, SCAN, FBFF, FSPF, SEARCHA; empty cells come as null.
		dbd.setHidamDataset(List.of(new HidamDataSetModel("HIDDD1", "4096", "200", null, null, "10", "1", null, null, null)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		dbd.marshall(out);

		DbdModel back = new DbdModel(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(DBDConstants.HIDAM, back.getAccessType());
		assertEquals("OSAM", back.getOsAccess());
		assertEquals("Y", back.isPassword());
		HidamDataSetModel ds = back.getHidamDataset().get(0);
		assertEquals("HIDDD1", ds.getDdname1());
		assertEquals(4096, ds.getSize0());
		assertEquals(200, ds.getSize1());
		assertEquals(3, ds.getCyls());
		assertEquals(10, ds.getFspf());
	}
}
