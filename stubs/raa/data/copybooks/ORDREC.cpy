       01  ORDREC.
           05  ORD-NO           PIC X(10).
           05  ORD-DATE         PIC X(8).
           05  ORD-AMOUNT       PIC S9(7)V99 COMP-3.
