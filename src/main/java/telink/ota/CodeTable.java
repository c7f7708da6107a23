/*
 * Holds one node of a table of nodes, either a leaf or a branch with 256 child slots.
 */
package telink.ota;

public final class CodeTable
{
    public int bits;
    public int code;
    public Object table;

    /**
     * An x of 1 makes a branch with an empty 256-slot table and bits and code of 0; any other x
     * makes a leaf with bits 8 and code -1.
     */
    public CodeTable(int x)
    {
        if(x != 1)
        {
            this.bits = 8;
            this.code = -1;
        }
        else
        {
            this.table = new CodeTable[256];
            this.bits = 0;
            this.code = 0;
        }
    }

    public CodeTable()
    {
        ;
    }
}
