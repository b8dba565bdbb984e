/*
 * Runs scripts through the program's shared static SQL parser and records each handler callback as
 * a string. Each test then compares the recorded list with the calls the script should produce. A
 * well-formed script must yield connect, disconnect and plain statement calls in source order. An
 * unclosed quote must raise ParseException.
 */
package sqlparser;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import queryAnalyzer.GuiDriver;
import queryAnalyzer.QueryFrame;

/**
 * The script parser splits a script into statements and hands each to the handler in order.
 */
public class SQLParserTest {

    @Test
    public void splitsAScriptIntoStatements() throws Exception {
        // The script mixes keyword case, a block comment and a line comment that both hold
        // semicolons, quoted semicolons, an empty statement, a doubled quote and a statement split
        // over two lines.
        List<String> calls = parse("connect to DB1 SYSADM pw;\nCONNECT to DB2 u;"
                + "/* a; b */ select 'a;b',\t\"x;y\" from t -- tail;\n;\nDisconnect;\n"
                + "update t set v = 'it''s'  where k=1;select 1\n  from t");
        // Connect receives the statement's words, with null where no password is given. Comments
        // are dropped, a tab or a run of spaces becomes one space with a trailing space, and the
        // lone semicolon gives no call.
        assertEquals(Arrays.asList("connect [connect, to, DB1, SYSADM, pw]",
                                   "connect [CONNECT, to, DB2, u, null]",
                                   "select 'a;b', \"x;y\" from t ", "disconnect Disconnect",
                                   "update t set v = 'it''s' where k=1 ", "select 1 from t "),
                     calls);
    }

    @Test(expected = ParseException.class)
    public void anUnclosedQuoteIsAParseError() throws Exception {
        parse("select 'abc");
    }

    /**
     * Parses through the program's one static parser: the first run creates it and the program
     * reuses it, since a second constructor call fails.
     */
    private static List<String> parse(String script) throws Exception {
        List<String> calls = new ArrayList<String>();
        // The frame from GuiDriver.start holds the parser field that is shared between tests.
        QueryFrame frame = GuiDriver.start();
        StringReader in = new StringReader(script);
        if (frame.parser == null)
            frame.parser = new SQLParser(in);
        else
            SQLParser.ReInit(in);
        // The handler is static as well and is replaced on each run, so calls from an earlier test
        // go to that test's list, not this one.
        SQLParser.setHandle(new JSQLParserHandler() {
            public void SQLConnect(String[] args) {
                calls.add("connect " + Arrays.toString(args));
            }

            public void SQLDisconnect(String statement) {
                calls.add("disconnect " + statement);
            }

            public void SQLStatement(String statement) {
                calls.add(statement);
            }
        });
        // Every handler call has been recorded by the time this returns, so the list is complete
        // when it is handed back.
        SQLParser.ExpressionList();
        return calls;
    }
}
