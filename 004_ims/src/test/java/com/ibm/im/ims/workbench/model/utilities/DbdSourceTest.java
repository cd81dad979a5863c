package com.ibm.im.ims.workbench.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.PsbModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbdSourceTest {

	@TempDir
	File dir;

	static final String PHDAM = String.join("\n",
			"         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)",
			"         DATASET DD1=PARTDD,DEVICE=3390",
			"         SEGM  NAME=PART,PARENT=0,BYTES=50,DSGROUP=A",
			"         FIELD NAME=(PARTNO,SEQ,U),BYTES=8,START=1,TYPE=C",
			"         FIELD NAME=PARTKIND,BYTES=1,START=9,TYPE=C",
			"         FIELD NAME=PRICE,BYTES=5,START=10,TYPE=P,DATATYPE=DECIMAL(9,2)",
			"         DFSMARSH INTERNALTYPECONVERTER=PACKEDDECIMAL,ISSIGNED=Y",
			"         DFSMAP NAME=KINDMAP,DEPENDINGON=PARTKIND",
			"         DFSCASE NAME=BOLT,MAPNAME=KINDMAP,CASEID=B,CASEIDTYPE=C",
			"         FIELD NAME=DIAM,BYTES=4,START=15,TYPE=C,CASENAME=BOLT",
			"         SEGM  NAME=STOCK,PARENT=PART,BYTES=20",
			"         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C",
			"         DBDGEN",
			"         FINISH",
			"         END", "");

	static final String PSB = String.join("\n",
			"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=A,KEYLEN=12",
			"         SENSEG NAME=PART,PARENT=0",
			"         SENFLD NAME=PARTNO,START=1",
			"         SENSEG NAME=STOCK,PARENT=PART,PROCOPT=G",
			"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB",
			"         END", "");

	Vector<IImsResourceModel> parse(String name, String src) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), src);
		return new IMSSourceImporter().importImsResource(f.getAbsolutePath());
	}

	@Test
	void parseDbd() throws Exception {
		DbdModel dbd = (DbdModel) parse("part.dbd", PHDAM).get(0);
		String gen = new String(DBDSourceGenerator.genDbdSrc(dbd, true).readAllBytes());
		System.out.println(gen);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		dbd.marshall(xml);
		
		DbdModel again = new DbdModel(new ByteArrayInputStream(xml.toByteArray()));
		System.out.println(new String(DBDSourceGenerator.genDbdSrc(again, true).readAllBytes()));
		System.out.println(DatabaseDDLGenerator.genDbdDdl(dbd, true, false, true));
		PsbModel psb = (PsbModel) parse("part.psb", PSB).get(0);
		System.out.println(new String(PSBSourceGenerator.genPsbSrc(psb, true).readAllBytes()));
	}
}
