       01  CUSTREC.
           05  CUST-ID          PIC X(8).
           05  CUST-NAME        PIC X(30).
           05  CUST-BALANCE     PIC S9(7)V99 COMP-3.
