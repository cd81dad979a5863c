       01  ORDREC2.
           05  ORD-NO           PIC X(10).
           05  ORD-QTY          PIC S9(4) COMP.
           05  FILLER           PIC X(14).
