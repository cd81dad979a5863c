       01  ORDER-IN.
           05  CUST-NAME        PIC X(10).
           05  QTY              PIC S9(4) COMP.
           05  PRICE            PIC S9(5)V99 COMP-3.
           05  NITEMS           PIC 9(2).
           05  ITEMS            PIC X(5)
                                OCCURS 1 TO 3 TIMES DEPENDING ON NITEMS.
